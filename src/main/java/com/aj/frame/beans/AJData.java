/*
 * Holds a list of objects passed between contexts, where the first FixDataCount slots are reserved
 * and everything after them is payload. Slot SessionDataIndex holds session data and slot
 * CallDataIndex holds per-call data. The payload accessors translate a payload index to a raw
 * index by adding FixDataCount. Subclass constructors build the list. The create methods build a
 * new in or out object and, through initAJData, give it this object's session data and call id.
 */
package com.aj.frame.beans;

import com.aj.frame.api.E;
import com.aj.frame.api.Errors;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**		
 * <p> Title: AJData </p>
 * <p> Description: 用于不同上下文间数据承接</p>
 */
public abstract class AJData
{
	/**
	 * Layout of rawDatas shared by every instance and subclass: slot 0 is session, slot 1 is call
	 * data, and payload starts at slot 2. These are mutable statics, so changing one changes the
	 * layout assumed by all objects, including lists already built.
	 */
	public static  int FixDataCount = 2;
	public static  int CallDataIndex = 1;
	public static  int SessionDataIndex = 0;
	
    /**
     * Reserved slots followed by payload; null until a subclass constructor or setRawDatas assigns
     * it, and the payload getters treat null as an empty payload.
     */
    protected  List<Object> rawDatas;
    
    public List<Object> getRawDatas() {
        return rawDatas;
    }
    
    public AJData setRawDatas(final List<Object> datas) {
        this.rawDatas=datas;
        return this;
    }
    
    protected AJData() {
    }
    
    /**
     * Returns the first payload item whose class is exactly clazz, or null when none matches.
     */
    public <T> T getData(final Class<T> clazz){
    	final List<T> datas = getDatas(clazz);
    	if(datas.size()<1){
    		return null;
    	}
    	return datas.get(0);
    }
    
    /**
     * Scans only the payload and keeps items whose runtime class name equals clazz's name exactly,
     * so subclasses never match; for example, payload ["a", 5, "b"] with String.class gives ["a",
     * "b"]. A null clazz or a null list gives an empty list.
     */
    public <T> List<T> getDatas(final Class<T> clazz){
    	final List<T> datas=new ArrayList<>();
    	if(clazz==null||this.rawDatas==null){
    		return datas;
    	}
    	final String className=clazz.getName();
    	for(int i=FixDataCount;i<this.rawDatas.size();i++){
    		final Object obj = rawDatas.get(i);
    		if(obj!=null&&obj.getClass().getName().equals(className)){
    			datas.add((T)obj);
    		}
    	}
    	return datas;
    }
    
    /**
     * Same exact-name match as the Class overload, but by name string; a null or empty name gives
     * an empty list.
     */
    public List<Object> getDatas(final String className){
    	final List<Object> datas=new ArrayList<>();
    	if(className==null || className.length()<=0||this.rawDatas==null){
    		return datas;
    	}
    	for(int i=FixDataCount;i<this.rawDatas.size();i++){
    		final Object obj = rawDatas.get(i);
    		if(obj!=null&&obj.getClass().getName().equals(className)){
    			datas.add(obj);
    		}
    	}
    	return datas;
    }
    
    public List<Object> getDatas(){
    	final List<Object> datas=new ArrayList<>();
    	if(this.rawDatas==null){
    		return datas;
    	}
	    for(int i=FixDataCount;i<this.rawDatas.size();i++){
	    	final Object obj = rawDatas.get(i);
	    	datas.add(obj);
	    }
	    return datas;
    }
    
    /**
     * The payload index is shifted past the reserved slots: with 5 raw items, index 1 reads raw
     * slot 3, and index 3 returns null because 3 >= 5 - 2.
     */
    public Object getData(final int index){
    	if(this.rawDatas==null || index >= this.rawDatas.size()-FixDataCount || index < 0 ){
    		return null;
    	}
	    return rawDatas.get(FixDataCount+index);
    }
    
    public Object getFirstData(){
    	return getData(0);
    }
    
    /**
     * Raw size minus FixDataCount, or 0 for a null or empty list.
     */
    public int dataCount(){
    	return this.rawDatas==null||this.rawDatas.size()<=0?0:this.rawDatas.size()-FixDataCount;
    }
    
    public void putData(final Object ob){
    	this.rawDatas.add(ob);
    }
    
    /**
     * Returns null until setSessionData is called, because the constructors shown leave this slot
     * null.
     */
    public SessionDataBase getSessionData(){
		return (SessionDataBase)this.rawDatas.get(SessionDataIndex);
	}
	public void setSessionData(final SessionDataBase sd){
		this.rawDatas.set(SessionDataIndex, sd);
	}
	/**
	 * Builds a log line of the form session,call,'count','items','summary'. Items are joined by |,
	 * and null or unrecognised types leave an empty field. Single quotes inside text become
	 * spaces. Example: payload ["hello", 7] gives session,call,'2','hello|7','7', because each
	 * number, date, boolean, string, list or array overwrites the summary, while bean fields set
	 * it only while it is still null.
	 */
	@Override
	public String toString() {
		if(rawDatas==null||rawDatas.size()<1){
			return "";
		}
		Object sd=null,cd=null;
		if(rawDatas.size()>SessionDataIndex){
			sd=rawDatas.get(SessionDataIndex);
		}
		if(rawDatas.size()>CallDataIndex){
			cd=rawDatas.get(CallDataIndex);
		}
		final StringBuilder sb = new StringBuilder();
		if(sd!=null){
			sb.append(sd.toString());
		}
		sb.append(",");
		if(cd!=null){
			sb.append(cd.toString());
		}
		sb.append(",'");
		sb.append(dataCount()+"','");
		String firstmsg=null;
		for(int i=0;i<this.dataCount();i++){
			final Object data=this.getData(i);
			if(i>0){
				sb.append("|");
			}
			if(data==null){
				continue;
			}
			if(data instanceof AJFrameBean){
				final String[] ifvs = ((AJFrameBean)data).importantFieldValues();
				if(ifvs==null||ifvs.length<=0){
					continue;
				}
				for(int j=0;j<ifvs.length;j++){
					if(firstmsg == null){
						if(ifvs[j] == null){
							firstmsg="";
						}else{
							firstmsg = ifvs[j].replaceAll("'", " ");
						}
					}
					if(ifvs[j] != null){
						sb.append(ifvs[j].replaceAll("'", " "));
					}
					if(j<ifvs.length-1){
						sb.append(",");
					}
				}
			}else if(data instanceof Byte||data instanceof Character||data instanceof Short||data instanceof Integer ||data instanceof Long
					||data instanceof Float ||data instanceof Double||data instanceof Date||data instanceof java.sql.Date||data instanceof Boolean){
				firstmsg=data.toString();
				sb.append(firstmsg);
			}else if(data instanceof String){
				firstmsg=((String)data).replaceAll("'", " ");
				sb.append(firstmsg);
				// Only the summary is cut to 20 characters plus " ..."; the full string was
				// already appended to the items field.
				if(firstmsg.length()>20){
					firstmsg = firstmsg.substring(0, 20);
					firstmsg+=" ...";
				}
			}else if(data instanceof List<?>){
				firstmsg = String.format("%s(%d)",data.getClass().getName(),((List<?>)data).size());
				sb.append(firstmsg);
			}else if(data.getClass().isArray()){
				firstmsg = String.format("%s[%d]",data.getClass().getComponentType().getName(),Array.getLength(data));
				sb.append(firstmsg);
			}
		}
		sb.append("','");
		if(firstmsg!=null){
			sb.append(firstmsg);
		}
		sb.append("'");
		return sb.toString();
	}
	
	private  CallData getCallData(){
		return (CallData)getRawDatas().get(AJData.CallDataIndex);
	}
	
	/**
	 * Links aj to this object: aj's call data receives this object's call id, and aj shares the
	 * same session data object. Both lists must hold a CallData at CallDataIndex, or the casts
	 * fail.
	 */
	private void initAJData(final AJData aj){
		final CallData calldata= (CallData)aj.getRawDatas().get(AJData.CallDataIndex);
		calldata.setCid(this.getCallData().getCid());
		aj.setSessionData(this.getSessionData());
	}
	
	/**
	 * Message comes from Errors for the given code; no payload.
	 */
	public AJOutData createAJOutData(final int code){
		return createAJOutData(code,Errors.getMessage(code));
	}
	
	public AJOutData createAJOutData(final int code,final String message){
		return createAJOutData(code,message,(Object[])null);
	}
	
	public <T> AJOutData createAJOutData(final List<T> datas){
		return createAJOutData(0,E.getMessage(0),datas);
	}
	
	public <T> AJOutData createAJOutData(final T[] datas){
		return createAJOutData(0,E.getMessage(0),datas);
	}
	
	public AJOutData createAJOutData(final Object data){
		return createAJOutData(0,E.getMessage(0),data);
	}
	
	/**
	 * Every AJOutData create method ends here or in the two overloads below, which construct the
	 * object and then run initAJData so it carries this session and call id.
	 */
	public <T> AJOutData createAJOutData(final int code,final String message, final List<T> datas){
		final AJOutData outdata=new AJOutData(code, message, datas);
		initAJData(outdata);
		return outdata;
	}
	
	public <T> AJOutData createAJOutData(final int code,final String message, final T[] datas){
		final AJOutData outdata=new AJOutData(code, message, datas);
		initAJData(outdata);
		return outdata;
	}
	
	public AJOutData createAJOutData(final int code,final String message, final Object data){
		final AJOutData outdata=new AJOutData(code, message, data);
		initAJData(outdata);
		return outdata;
	}
	
	public <T> AJInData createAJInData(final String sourceProcessorId,final String targetProcessorId,final T[] datas){
		final AJInData indata=new AJInData(sourceProcessorId,targetProcessorId,datas);
		initAJData(indata);
		return indata;
	}
	
	public <T> AJInData createAJInData(final String sourceProcessorId,final String targetProcessorId,final List<T> datas){
		final AJInData indata=new AJInData(sourceProcessorId,targetProcessorId,datas);
		initAJData(indata);
		return indata;
	}
	
	public AJInData createAJInData(final String sourceProcessorId,final String targetProcessorId, final Object data){
		final AJInData indata=new AJInData(sourceProcessorId,targetProcessorId,data);
		initAJData(indata);
		return indata;
	}
	
	/**
	 * The (Object[]) null cast selects the array overload, which adds no payload.
	 */
	public AJInData createAJInData(final String sourceProcessorId,final String targetProcessorId){
		return createAJInData(sourceProcessorId,targetProcessorId,(Object[]) null);
	}
	
	public AJInData createAJInData(final String targetProcessorId){
		return createAJInData(targetProcessorId,(Object[]) null);
	}
	
	public <T> AJInData createAJInData(final String targetProcessorId,final T[] datas){
		return createAJInData(null,targetProcessorId,datas);
	}
	
	public <T> AJInData createAJInData(final String targetProcessorId,final List<T> datas){
		return createAJInData(null,targetProcessorId,datas);
	}
	
	public AJInData createAJInData(final String targetProcessorId, final Object data){
		return createAJInData(null,targetProcessorId,data);
	}
}
