/*
 * Fragment that shows the shared news list. A header toggles between all items and those filtered
 * by the user's route, and there is an autoplay switch and a button to post news. onResume
 * registers for the "102" and "201" broadcasts, rebuilds the adapter over CurrentApp.list and asks
 * RequestNewsList for newer items. A "102" broadcast refreshes or re-filters the list, and "201"
 * highlights the row Traf_PlayHelper is playing. The mode flag, the autoplay flag and the play
 * index are static, so they outlive any one instance.
 */
package com.aj.module.traffic.ridersnews;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.cst.frame.beans.NewsObj;
import com.aj.cst.frame.beans.PhotoObj;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.myroute.AJToast;
import com.aj.module.traffic.RTPullListView;
import com.aj.module.traffic.TrafficViewPage;

import java.util.ArrayList;
import java.util.List;

public class Traf_NewsList extends BaseFragment implements View.OnClickListener {
  
  private ImageButton open;
  private Button left,right;
  private RTPullListView listview;
  private View topleft;
  private View sendbutt;
  
  
  /**
   * Static so the chosen mode carries over to a new instance; onResume applies it again to the
   * header and the list.
   */
  public static boolean isAllNews = true;
  public static boolean isAutoplay = false;
  /**
   * Position in CurrentApp.list of the item being played, -1 when none; set by getPlayItemByIndex.
   */
  public  static int index = -1;
  Traf_NewsListViewAap adp;
  /**
   * Shadows the field of the same name in BaseFragment; onAttach sets both.
   */
  Activity activity;
  
  boolean isRefresh = false;
  
  
  //我的路线
  public ArrayList<NewsObj> list_aboutme;
  public List<PhotoObj> list_route;
  /**
   * True when no route was stored at view creation and a route request was sent.
   */
  public boolean isroutenull = false;
  
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  
  
  
  @Override
  public void onResume() {
    super.onResume();
    registerBoradcastReceiver();
    setOpenAutoplay(isAutoplay);
    setIsAllNews(isAllNews);
    // The adapter is rebuilt on every resume over the shared CurrentApp.list, and filtered again
    // when the route filter is on.
    adp = new Traf_NewsListViewAap(activity, CurrentApp.list,han);
    listview.setAdapter(adp);
    if (!isAllNews) {
      // Message 1 makes hanIsAllNews replace the adapter just set with one over the route-filtered
      // list.
      hanIsAllNews.sendEmptyMessage(1);
    }
    getPlayItemByIndex();
    
    // With false and no stored last id, the latest id is asked for again rather than the cached
    // one being reused.
    RequestNewsList.getinstance().requestNews(activity,false);
  }
  /**
   * Same local batch as RequestNewsList.get. For a start id of 10 it holds 12, 11, then 13 to 62,
   * prepended to CurrentApp.list and broadcast through the attached activity.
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
      activity.sendBroadcast(new Intent("102"));
    return soundlist;
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterBoradcastReceiver();
    Log.e("yung", "onDestroy");
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    left.setOnClickListener(this);
    right.setOnClickListener(this);
    open.setOnClickListener(this);
    sendbutt.setOnClickListener(this);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View c = inflater.inflate(R.layout.traf_newslist, null);
    initView(c);
    
    // With no stored route, a route request goes through TrafficViewPage.tvp, and isroutenull
    // records that.
    list_route = Traf_UntiTools.getRouteData();
    if(list_route == null){
      isroutenull = true;
      TrafficViewPage.tvp.requestRoute();
    }else{
      isroutenull = false;
    }
    return c;
  }
  
  private void requestSetData()
  {
    // The latest id is asked for through the base class only when no last id is stored.
    if(Traf_UntiTools.getNewsEndIs()==-1)
    {
      AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.获取报料对象最新ID.name(), new Object[] {});
      callProcessorByFragment(ajInData);
    }
  }
  
  void initView(View c){
    View l = c.findViewById(R.id.linearLayout111);
    ViewGroup.LayoutParams lp = l.getLayoutParams();
    // Sizes are scaled by the density factors and truncated to int: with a factor of 1.5, the
    // 120-unit header becomes 180 pixels.
    lp.height = (int) (120*CurrentApp.device_densityh);
    
    open = (ImageButton)c.findViewById(R.id.traf_topopenbutt);
    lp = open.getLayoutParams();
    lp.width = (int) (190*CurrentApp.device_densityw);
    
    left = (Button)c.findViewById(R.id.traf_topleftbutt);
    right = (Button)c.findViewById(R.id.traf_toprightbutt);
    listview = (RTPullListView)c.findViewById(R.id.traf_listview);
    topleft = c.findViewById(R.id.traf_toplinear);
    lp = topleft.getLayoutParams();
    lp.width = (int) (556*CurrentApp.device_densityw);
    sendbutt = c.findViewById(R.id.traf_sendbutt);
    sendbutt.getLayoutParams().height = (int) (160*CurrentApp.device_densityh);
    // Pull-to-refresh passes true, so with no stored last id the cached id is sent, even if it is
    // -1, instead of asking for the latest id.
    listview.setonRefreshListener(new RTPullListView.OnRefreshListener(){
      @Override
      public void onRefresh() {
        RequestNewsList.getinstance().requestNews(activity,true);
      }
    });
  }
  
  /**
   * Only the icon changes here; callers keep isAutoplay in step.
   */
  void setOpenAutoplay(boolean args){
    if(args){
      open.setImageResource(R.drawable.traf_open0);
    }else{
      open.setImageResource(R.drawable.traf_open1);
    }
  }
  void setIsAllNews(boolean args){
    if(!args){
      topleft.setBackgroundResource(R.drawable.traf_news1);
    }else{
      topleft.setBackgroundResource(R.drawable.traf_news0);
    }
  }
  
  public void openAutoPlay(){
    // Playback starts from the stored last id. The service gets the entire CurrentApp.list as the
    // "obj" extra, not the route-filtered list.
    CurrentApp.playid = Traf_UntiTools.getNewsEndIs();
    Intent intent = new Intent(activity,Traf_PlayHelper.class);
    intent.putExtra("obj", CurrentApp.list);
    activity.startService(intent);
    
    setOpenAutoplay(true);
    isAutoplay = true;
  }
  public void stopAutoPlay(){
    activity.stopService(new Intent(activity,Traf_PlayHelper.class));
    
    // The row is looked up as index minus the first visible position plus one, the same offset the
    // receiver uses. A row that is off screen gives null and is skipped.
    View old = listview.getChildAt(index - listview.getFirstVisiblePosition()+1);
    if (old!=null)
    {
        old.setBackgroundResource(R.color.white);
    }
    // Clearing playid makes the next getPlayItemByIndex set index to -1.
    Traf_PlayHelper.playid = -1;
    setOpenAutoplay(false);
    isAutoplay = false;
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.traf_topleftbutt:
      //全部报料
      if(!isAllNews){
        isAllNews = true;
        setIsAllNews(isAllNews);
        hanIsAllNews.sendEmptyMessage(0);
      }
      break;
    case R.id.traf_toprightbutt:
      // Without a route the toast shows, but the switch to route mode still happens; hanIsAllNews
      // then keeps the old adapter while list_route is null.
      if (list_route ==null || list_route.size()<=0){
        AJToast.makeText(activity, "尊敬用户你还没有设置我的路线信息，").show();
      } 
      if(isAllNews){
        isAllNews = false;
        setIsAllNews(isAllNews);
        hanIsAllNews.sendEmptyMessage(1);
      }
      break;
    case R.id.traf_topopenbutt:
      //    是否打开  自动播放
      isAutoplay = !isAutoplay;
      if(isAutoplay){
        openAutoPlay();
      }else{
        stopAutoPlay();
      }
      break;
    case R.id.traf_sendbutt://报料 
      Intent it = new Intent(activity,Traf_RidNews.class);
      // Goes through BaseFragment.startActivity, so while not logged in the target may be swapped
      // for the login page.
      startActivity(it);
      activity.overridePendingTransition(R.anim.push_up_in, R.anim.fade);
      break;
    default:
      break;
    }
  }
  /**
   * Passed to each adapter; any message it receives stops autoplay.
   */
  Handler han = new Handler(){
    public void handleMessage(Message msg) {
      stopAutoPlay();
    };
  };
  
  
  Handler hanIsAllNews = new Handler(){
    public void handleMessage(Message msg) {
      // The message code is ignored; isAllNews alone decides which adapter is built.
      if(isAllNews){
        adp = new Traf_NewsListViewAap(activity, CurrentApp.list,han);
        listview.setAdapter(adp);
      }else{
        
        if(list_route!=null && CurrentApp.list != null){
          // The route view gets its own filtered list, made again when CurrentApp.list changes.
          list_aboutme = Traf_UntiTools.checkList(CurrentApp.list,list_route);
          // An empty match still replaces the adapter, so the list shows empty along with the
          // toast.
          if(list_aboutme.size() <= 0){
            AJToast.makeText(activity, "没有您关注路段的信息哦").show();
          }
          adp = new Traf_NewsListViewAap(activity, list_aboutme,han);
          listview.setAdapter(adp);
        }
      }
    };
  };
  @Override
  public void setData(AJOutData data,String processorId) {
    
    // Ends the pull-refresh spinner for every reply, successful or not.
    listview.onRefreshComplete();
    if (data.getCode() != 0) {
      AJToast.makeText(activity, data.getMessage()).show();
    } else if(processorId.equals(AndroidProcessorFactory.ProcessorId.我的路线获取.name())){
      // A reply with no items leaves list_route as it was; otherwise it is rebuilt from the photos
      // of every route object.
      if(data.getDatas().size() > 0 ){
        list_route = new ArrayList<PhotoObj>();
        List<Object> listo = data.getDatas();
        for(int i = 0 ; i < listo.size() ; i ++){
          MyRouteObj mo = (MyRouteObj)listo.get(i);
          list_route.addAll(mo.getPhotos());
        }
      }
    }
  }
  
  
  
  public void registerBoradcastReceiver() {
    IntentFilter myIntentFilter = new IntentFilter();
    myIntentFilter.addAction("201");
    myIntentFilter.addAction("102");
    // 注册广播
    activity.registerReceiver(mBroadcastReceiver, myIntentFilter);
  }

  public void unregisterBoradcastReceiver() {
    activity.unregisterReceiver(mBroadcastReceiver);
  }

  public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        
      if (intent.getAction().equals("201")) {
        //当前播放音频的index
       getPlayItemByIndex();
       Log.e("yung", "当前自动播报  第  "+index+" 条");
       // The playing row turns blue and the row after it turns white, using the same
       // position-minus-first-visible offsets as stopAutoPlay, plus one more for the next row.
       View item = listview.getChildAt(index - listview.getFirstVisiblePosition()+1);
       View old = listview.getChildAt(index - listview.getFirstVisiblePosition()+2);
       if(item!=null){
         item.setBackgroundResource(R.color.base_blue);
       }
       if(old!=null){
         old.setBackgroundResource(R.color.white);
       }
      }
      
      
      else if(intent.getAction().equals("102")){
        System.out.println();
        Log.e("yung", "界面接收到有数据刷入正在刷新界面");
        activity.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            listview.onRefreshComplete();
            getPlayItemByIndex();
            // In all-news mode the adapter already wraps CurrentApp.list and is only notified. In
            // route mode the filtered list is rebuilt through hanIsAllNews.
            if (isAllNews) {
              adp.notifyDataSetChanged();
            } else {
              hanIsAllNews.sendEmptyMessage(1);
            }
          }
          
        });
      }
      
    }
  };
  /**
   * Scans CurrentApp.list from the front and stops at a match, which sets index, or at the first
   * id below playid, so the early stop relies on ids descending. Ids [30, 25, 20] with playid 25
   * give index 1. Playid 27 stops at 25 and leaves index unchanged, as does any miss unless playid
   * is -1.
   */
  private void getPlayItemByIndex(){
    if (Traf_PlayHelper.playid==-1){
      index = -1;
    } 
    for(int i=0;i<CurrentApp.list.size();i++){
      if (Traf_PlayHelper.playid==CurrentApp.list.get(i).getId()){
        index = i;
        break;
      }else if(Traf_PlayHelper.playid>CurrentApp.list.get(i).getId()){
        break;
      }
    }
    
  }
  
  
}
