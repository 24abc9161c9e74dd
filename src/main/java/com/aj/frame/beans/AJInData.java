/*
 * Request-side data whose constructors fill the reserved slots with nulls, put a new CallTag in
 * the call slot, then append the payload. The source and target processor ids are read and written
 * through that CallTag. setRawDatas keeps callTag pointing at the list's call slot, and
 * isThisReturn uses it to recognise a reply carrying the same session id and call id.
 */
package com.aj.frame.beans;

import java.util.ArrayList;
import java.util.List;

/**		
 * <p> Title: AJIndata </p>
 * <p> Description: 用于不同上下文间数据承接</p>
 */
public class AJInData extends AJData
{

	/**
	 * Same object as the call slot of rawDatas; null after the no-arg constructor until
	 * setRawDatas supplies a non-empty list, so the id accessors need that first.
	 */
	private CallTag callTag;

	public String getSourceProcessorId() {
		return this.callTag.getSpid();
	}

	public void setSourceProcessorId(final String spid) {
		this.callTag.setSpid(spid);
	}

	public String getTargetProcessorId() {
		return this.callTag.getTpid();
	}

	public void setTargetProcessorId(final String tpid) {
		this.callTag.setTpid(tpid);
	}
	
	public AJInData(){
	}
	
	public <T> AJInData(final String targetProcessorId,final T[] datas){
		this(null,targetProcessorId,datas);
	}
	
	public AJInData(final String targetProcessorId, final Object data){
		this(null,targetProcessorId,data);
	}
	
	public AJInData(final String targetProcessorId){
		// The cast selects the List constructor, giving no payload.
		this(targetProcessorId,(List<?>)null);
	}
	
	public <T> AJInData(final String targetProcessorId,final List<T> datas){
		this(null,targetProcessorId,datas);
	}
	
	/**
	 * Array elements are appended one by one, so null elements remain as payload items.
	 */
	public <T> AJInData(final String sourceProcessorId,final String targetProcessorId,final T[] datas){
		this.callTag= new CallTag();
		this.setSourceProcessorId(sourceProcessorId);
		this.setTargetProcessorId(targetProcessorId);
		this.rawDatas=new ArrayList<Object>();
		for(int i=0;i<AJData.FixDataCount;i++){
			this.rawDatas.add(null);
		}
		this.rawDatas.set(AJData.CallDataIndex,callTag);
		if(datas!=null){
			for(int i=0;i<datas.length;i++){
				this.rawDatas.add(datas[i]);
			}
			return;
		}
	}
	
	public AJInData(final String sourceProcessorId,final String targetProcessorId, final Object data){
		this.callTag= new CallTag();
		this.setSourceProcessorId(sourceProcessorId);
		this.setTargetProcessorId(targetProcessorId);
		this.rawDatas=new ArrayList<Object>();
		for(int i=0;i<AJData.FixDataCount;i++){
			this.rawDatas.add(null);
		}
		this.rawDatas.set(AJData.CallDataIndex,callTag);
		// A single null data adds nothing, so dataCount stays 0.
		if(data!=null){
			this.rawDatas.add(data);
		}
	}
	
	public AJInData(final String sourceProcessorId,final String targetProcessorId){
		this(sourceProcessorId,targetProcessorId,(List<?>)null);
	}
	
	public <T> AJInData(final String sourceProcessorId,final String targetProcessorId,final List<T> datas){
		this.callTag= new CallTag();
		this.setSourceProcessorId(sourceProcessorId);
		this.setTargetProcessorId(targetProcessorId);
		this.rawDatas=new ArrayList<Object>();
		for(int i=0;i<AJData.FixDataCount;i++){
			this.rawDatas.add(null);
		}
		this.rawDatas.set(AJData.CallDataIndex,callTag);
		if(datas!=null){
			this.rawDatas.addAll(datas);
		}
	}
	
	/**
	 * Rebinds callTag to the new list's call slot so the getters read the list's own call object;
	 * a null or empty list keeps the old callTag.
	 */
	@Override
	public AJData setRawDatas(final List<Object> datas) {
		if(datas==null||datas.size()<=0){
		}else{
			this.callTag = (CallTag) datas.get(AJData.CallDataIndex);
		}
		return super.setRawDatas(datas);
	}
	
	/**
	 * True only when both session ids are equal and this call tag's id equals the out data's call
	 * id. An AJOutData built through this object's createAJOutData receives both through
	 * initAJData. Session data must be set on both objects.
	 */
	public boolean isThisReturn(final AJOutData outdata){
		if(this.getSessionData().getSid().equals(outdata.getSessionData().getSid())){
			final CallData cd=(CallData)outdata.getRawDatas().get(AJData.CallDataIndex);
			if(this.callTag.getCid().equals(cd.getCid())){
				return true;
			}
		}
		return false;
	}
	
}
