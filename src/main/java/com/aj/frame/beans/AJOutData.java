/*
 * Reply-side data: a CallResult holding code and message sits in the call slot of rawDatas, and
 * the code and message accessors read and write it. Constructors without a code use 0 and
 * E.getMessage(0).
 */
package com.aj.frame.beans;

import com.aj.frame.api.E;

import java.util.ArrayList;
import java.util.List;

/**		
 * <p> Title: AJOutData </p>
 */
public class AJOutData extends AJData
{
	/**
	 * Created with the object and placed in the call slot by each constructor; setRawDatas
	 * replaces it.
	 */
	private CallResult result=new CallResult();

	public int getCode() {
		return this.result.getC();
	}

	public void setCode(final int code) {
		this.result.setC(code);
	}

	public String getMessage() {
		return result.getM();
	}

	public void setMessage(final String message) {
		this.result.setM(message);
	}
	
	public AJOutData(){
		this(0);
	}
	
	public <T> AJOutData(final List<T> datas){
		this(0,E.getMessage(0),datas);
	}
	
	public <T> AJOutData(final T[] datas){
		this(0,E.getMessage(0),datas);
	}
	
	public AJOutData(final Object data){
		this(0,E.getMessage(0),data);
	}
	
	/**
	 * (Object[])null selects the array constructor, so no payload is added.
	 */
	public AJOutData(final int code){
		this(code,E.getMessage(code),(Object[])null);
	}
	
	public AJOutData(final int code,final String message){
		this(code,message,(Object[])null);
	}
	
	public <T> AJOutData(final int code,final String message, final T[] datas){
		this.result.setC(code);
		this.result.setM(message);
		this.rawDatas=new ArrayList<Object>();
		for(int i=0;i<AJData.FixDataCount;i++){
			this.rawDatas.add(null);
		}
		this.rawDatas.set(AJData.CallDataIndex,result);
		if(datas!=null){
			for(int i=0;i<datas.length;i++){
				this.rawDatas.add(datas[i]);
			}
			return;
		}
	}
	
	/**
	 * Null data adds no payload item, unlike null elements of an array or list.
	 */
	public AJOutData(final int code,final String message, final Object data){
		this.result.setC(code);
		this.result.setM(message);
		this.rawDatas=new ArrayList<Object>();
		for(int i=0;i<AJData.FixDataCount;i++){
			this.rawDatas.add(null);
		}
		this.rawDatas.set(AJData.CallDataIndex,result);
		if(data!=null){
			this.rawDatas.add(data);
		}
	}
	
	public <T> AJOutData(final int code,final String message, final List<T> datas){
		this.result.setC(code);
		this.result.setM(message);
		this.rawDatas=new ArrayList<Object>();
		for(int i=0;i<AJData.FixDataCount;i++){
			this.rawDatas.add(null);
		}
		this.rawDatas.set(AJData.CallDataIndex,result);
		if(datas!=null){
			this.rawDatas.addAll(datas);
		}
	}
	
	/**
	 * Keeps result pointing at the new list's call slot so code and message reflect that list; a
	 * null or empty list keeps the current result.
	 */
	@Override
	public AJData setRawDatas(final List<Object> datas) {
		if(datas==null||datas.size()<=0){
		}else{
			this.result = (CallResult) datas.get(AJData.CallDataIndex);
		}
		return super.setRawDatas(datas);
	}
	
}
