/*
 * Base fragment that sends asynchronous processor calls and hands their results back to subclasses
 * on the UI thread. callProcessorByFragment checks the processor id and the network. When
 * CurrentApp.session is null it builds one from a stored GID, then calls the processor with this
 * fragment as the callback. The callback's setData posts to the UI thread and passes the output
 * and processor id to the overridable setData. startActivity is overridden so that, while not
 * logged in, targets accepted by Visitor.canClassLogin are swapped for the login page.
 */
package com.aj.module.traffic.ridersnews;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.aj.cst.frame.beans.CstSessionData;
import com.aj.frame.api.F;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.app.Visitor;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.debug.GD;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;
import com.aj.frame.util.Util;
import com.aj.module.CstUnitTools;
import com.aj.module.login.LoginActivity;
import com.aj.module.myroute.AJToast;

public class BaseFragment extends Fragment implements ProcessorCallback {

  /**
   * Set in onAttach and used for toasts, the connectivity check and runOnUiThread, so the fragment
   * must be attached before any call or result arrives.
   */
  Activity activity;
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }
  
  /** 用于 fragment 中调用业务，没有 session 时会优先使用 GID 创建 session */
  public void callProcessorByFragment(AJInData ajInData) {
    String processIdName = ajInData.getTargetProcessorId();
    // A missing processor id is a caller error and fails before any network or session work.
    if (processIdName == null) {
      throw new IllegalStateException("AjInData hasn't set processor id yet.");
    }
    
    if (!Util.isOnline(activity)) {
      AJToast.makeText(activity, R.string.netWorkError, Toast.LENGTH_LONG).show();
    } else {
      // 如果有用户信息优先使用用户的，
      // 如果没有用户信息获取GID
      if(CurrentApp.session != null){
        GD.i("call processor : 『%s』|| session gid: %s", processIdName, CurrentApp.session.getGid());
      }else{
        // 如果有保存GID则创建一个未登录的 session
        String gid = CstUnitTools.getGid(activity);
        // Only a non-empty GID creates an anonymous session of type "1"; otherwise the session
        // stays null and the call below opens the login page instead.
        if(gid!=null && gid.length()>0){
          CurrentApp.session = new CstSessionData();
          CurrentApp.session.setSim(CurrentApp.sim);
          CurrentApp.session.setGid(gid);
          CurrentApp.session.setType("1");
        }
      }
      ajInData.setSessionData(CurrentApp.session);
      
      Processor processor = F.processorFactory().createProcessor(processIdName);
      processor.setAsynchronousCall(true);
      if(CurrentApp.session!=null){
        processor.call(ajInData, this);
      }else{
        Intent it = new Intent(activity, LoginActivity.class);
        startActivity(it);
      }
    }
  }
  
  /** 子类重载此方法，按 processorId 处理对应业务的返回数据 */
  protected void setData(final AJOutData outdata, final String processorId) {};
  
  /** 用于业务转发 */
  @Override
  public final void setData(final AJOutData ajOutData, final Processor processor){
    // The processor is called asynchronously, so the subclass hook is posted to the UI thread
    // before it touches views.
    activity.runOnUiThread(new Runnable(){
      public void run(){
        setData(ajOutData, processor.getProcessorId());
      }
    });
  }
  
  /** 未登录时，按 Visitor 的规则改为打开登录页 */
  @Override
  public void startActivity(Intent intent){
    if(!CstUnitTools.getIsLogin(activity)){
      ComponentName component = intent.getComponent();
      // The target's package is kept and only its class is replaced by LoginActivity; the same
      // intent object, with its extras, is then started.
      String className = component.getClassName();
      if(Visitor.canClassLogin(className))
      {
        ComponentName loginComponent = new ComponentName(component.getPackageName(), LoginActivity.class.getName());
        intent.setComponent(loginComponent);
      } 
    }
    super.startActivity(intent);
  }
}
