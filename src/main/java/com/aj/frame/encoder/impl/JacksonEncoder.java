/*
 * Encodes an AJData as an Envelope of its class name and raw data list using one shared Jackson
 * ObjectMapper. Decoding reads the Envelope, creates the named class through its no-argument
 * constructor and hands it the list. Jackson and reflection failures on either side become an
 * IllegalArgumentException.
 */
package com.aj.frame.encoder.impl;

import com.aj.frame.beans.AJData;
import com.aj.frame.encoder.Encoder;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.impl.LaissezFaireSubTypeValidator;

import java.util.List;

/**
 * JSON编码: {"t":AJData的类名,"d":rawDatas}. 每个数据带上类名, 按字段读写, 解码后仍是原来的类.
 */
public class JacksonEncoder implements Encoder {

	private final ObjectMapper mapper = new ObjectMapper();

	public JacksonEncoder() {
		// The mapper ignores getters and setters and reads and writes every field, including
		// private ones. This is what lets Envelope's package-private fields and setter-less beans
		// round-trip.
		mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Every value carries its Java type in a property, so list elements decode back into their
		// own classes rather than into maps.
		mapper.activateDefaultTyping(LaissezFaireSubTypeValidator.instance, ObjectMapper.DefaultTyping.EVERYTHING,
				JsonTypeInfo.As.PROPERTY);
	}

	/** 编码后的结构 */
	static class Envelope {
		String t;
		List<Object> d;
	}

	@Override
	public String encode(Object data) {
		Envelope e = new Envelope();
		e.t = data.getClass().getName();
		// A non-AJData argument fails at this cast with ClassCastException, before the try block
		// is reached.
		e.d = ((AJData) data).getRawDatas();
		try {
			return mapper.writeValueAsString(e);
		} catch (JsonProcessingException ex) {
			throw new IllegalArgumentException("不能编码 " + e.t, ex);
		}
	}

	@Override
	public AJData decode(String data) {
		try {
			Envelope e = mapper.readValue(data, Envelope.class);
			AJData aj = (AJData) Class.forName(e.t).newInstance();
			aj.setRawDatas(e.d);
			return aj;
		} catch (Exception ex) {
			throw new IllegalArgumentException("不能解码: " + data, ex);
		}
	}
}
