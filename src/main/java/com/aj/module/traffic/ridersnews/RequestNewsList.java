/*
 * Process-wide singleton that loads news items into the shared CurrentApp.list and announces them
 * with a "102" broadcast. requestNews picks a starting id. It uses the stored last id from
 * Traf_UntiTools when that is not -1, else the cached id, else it first asks for the latest id.
 * setData receives that id, caches it and chains the list request, then prepends the returned
 * items and broadcasts through the Context saved by requestNews. Requests go out only while
 * CurrentApp.session is non-null.
 */
package com.aj.module.traffic.ridersnews;

import android.content.Context;
import android.content.Intent;

import com.aj.cst.frame.beans.NewsObj;
import com.aj.frame.api.F;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;

import java.util.ArrayList;

public class RequestNewsList implements ProcessorCallback {

  /**
   * Created on the first getinstance call and kept for the life of the process, together with the
   * Context and id it caches.
   */
  private static  RequestNewsList requset;
  static public RequestNewsList getinstance(){
    if(requset == null){
      requset = new RequestNewsList();
    }
    return requset;
  }
  
  @Override
  public void setData(AJOutData data, Processor processor) {
    
    if(processor.getProcessorId().equals(AndroidProcessorFactory.ProcessorId.获取报料对象最新ID.name())){
      // Only a zero code counts as success; for any other code nothing is cached or requested, so
      // the chain stops here.
      if(data.getCode() == 0){
        id = ((NewsObj)data.getFirstData()).getId();
        requsetNewList(id);
      }
    }else if(processor.getProcessorId().equals(AndroidProcessorFactory.ProcessorId.获取报料对象列表.name())){
      
      ArrayList<NewsObj> list = (ArrayList<NewsObj>)data.getDatas(NewsObj.class);
      // Inserted at index 0, so the new batch sits ahead of the items the list already held.
      CurrentApp.list.addAll(0, list);
      c.sendBroadcast(new Intent("102"));
    }
  }
  
  /**
   * Saved by requestNews and used by setData and get to send the broadcast, so requestNews must
   * run first.
   */
  private  Context c;
  private void requsetNewList(long ...id){
    
    NewsObj obj = new NewsObj();
    // With no argument the stored last id is sent; otherwise only the first argument is used, so
    // requsetNewList(5) puts id 5 in the request object.
    if(id.length == 0){
      obj.setId(Traf_UntiTools.getNewsEndIs());
    }else{
      obj.setId(id[0]);
    }
    AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.获取报料对象列表.name(), obj);
    ajInData.setSessionData(CurrentApp.session);
    Processor processor = F.processorFactory().createProcessor(AndroidProcessorFactory.ProcessorId.获取报料对象列表.name());
    processor.setAsynchronousCall(true);
    if(CurrentApp.session!=null){
      processor.call(ajInData, this);
    }
  }
  /**
   * -1 until a successful latest-id reply sets it.
   */
  long id = -1;
  boolean isfist=true;
  public   void checkList(ArrayList<NewsObj> list,long ...id){
    long iid = Traf_UntiTools.getNewsEndIs();
    // Walking from the end and inserting each newer item at 0 keeps the incoming order. For ids
    // [9, 8, 7] and a stored id of 7, 8 and then 9 are inserted, giving 9, 8 ahead of the old
    // items.
    for(int i = list.size()-1 ; i >= 0 ; i--){
      if(list.get(i).getId() > iid){
        CurrentApp.list.add(0, list.get(i));
      }
    }
  }
  public  void requestNews(Context c,boolean s){
    this.c = c;
    
    // A stored last id takes priority over both the flag and the cached id.
    if(Traf_UntiTools.getNewsEndIs() != -1){
      
      requsetNewList(Traf_UntiTools.getNewsEndIs());
    }else{
      // With s true the cached id is sent even when it is still -1.
      if(s){
        requsetNewList(id);
      }else{
        AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.获取报料对象最新ID.name(), new Object[] {});
        ajInData.setSessionData(CurrentApp.session);
        Processor processor = F.processorFactory().createProcessor(AndroidProcessorFactory.ProcessorId.获取报料对象最新ID.name());
        processor.setAsynchronousCall(true);
        if(CurrentApp.session!=null){
          processor.call(ajInData, this);
        }
      }
    }
    
  }
  /**
   * Like requestNews(c, false), except that a cached id other than -1 is reused instead of asking
   * for the latest id again.
   */
  public  void requestNews(Context c){
    this.c = c;
    
    if(Traf_UntiTools.getNewsEndIs() != -1){
      requsetNewList(Traf_UntiTools.getNewsEndIs());
    }else{
      if(id != -1){
        requsetNewList(id);
      }else{
        AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.获取报料对象最新ID.name(), new Object[] {});
        ajInData.setSessionData(CurrentApp.session);
        Processor processor = F.processorFactory().createProcessor(AndroidProcessorFactory.ProcessorId.获取报料对象最新ID.name());
        processor.setAsynchronousCall(true);
        if(CurrentApp.session!=null){
          processor.call(ajInData, this);
        }
      }
    }
    
  }
  
  /**
   * Builds 52 items locally without any request. The ids count up from the start id: with a start
   * of 10, the list holds 12, 11, then 13 to 62. The batch is prepended to CurrentApp.list and
   * broadcast, which needs c to have been set by requestNews.
   */
  public ArrayList<NewsObj> get(long ...id){
    long iid = 0;
    if(id.length==0){
      iid = Traf_UntiTools.getNewsEndIs();
    }else{
      iid = id[0];
    }
      ArrayList<NewsObj> soundlist = new ArrayList<NewsObj>();
      NewsObj bean = new NewsObj();
      iid++;
      bean.setId(iid);
      bean.setVoice("http://203.0.113.10:5223/pictures/News/20140811150140.Amr");
      bean.setTitle("刷新数据   id："+iid);
      bean.setSections(new String[]{"白沙路莫莫桥下"});
      NewsObj bean1 = new NewsObj();
      iid++;
      bean1.setId(iid);
      bean1.setVoice("http://203.0.113.10:5223/pictures/News/20140811151626.Amr");
      bean1.setTitle("刷新数据  id："+iid);
      soundlist.add(bean1);
      soundlist.add(bean);
      for(int i = 0 ; i < 50 ; i++){
        NewsObj bean2 = new NewsObj();
        iid++;
        bean2.setId(iid);
        bean2.setVoice("http://203.0.113.10:5223/pictures/News/20140811151626.Amr");
        bean2.setTitle("刷新数据  青海湖茶卡盐湖攻略,包含青海湖茶卡盐湖门票、地址等实用信息,由真实蜂蜂亲历茶卡盐湖点评分享茶卡盐湖游览攻略经验,景点图片,来蚂蜂窝青海湖旅游景点攻略看看大家id："+iid);
        soundlist.add(bean2);
      }
      CurrentApp.list.addAll(0, soundlist);
      c.sendBroadcast(new Intent("102"));
    return soundlist;
  }
}
