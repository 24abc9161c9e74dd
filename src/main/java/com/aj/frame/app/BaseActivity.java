/*
 * Base screen that places each subclass layout inside a shared frame with a title bar and two
 * image buttons, and sends backend calls through processors. callProcessor and
 * callProcessorByFragment attach the current session to the input. When there is none, they try to
 * build one from the stored gid; failing that, they queue the call in processorTasks and start a
 * guest login, or open the login screen for a guest user. travelerLoginCallback completes that
 * login, stores the session and replays the queue. setData handles an invalid-session code by
 * clearing the session and logging in again, and startActivity redirects to the login screen when
 * the user is not logged in.
 */
package com.aj.frame.app;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.cst.frame.beans.CstErrors;
import com.aj.cst.frame.beans.CstSessionData;
import com.aj.cst.frame.beans.UserObj;
import com.aj.frame.api.F;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.debug.GD;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;
import com.aj.frame.util.ImageUtil;
import com.aj.frame.util.Util;
import com.aj.module.CstUnitTools;
import com.aj.module.login.LoginActivity;
import com.aj.module.myroute.AJToast;

import java.util.LinkedList;

public abstract class BaseActivity extends BaseLoadingActivity {
    /**
     * Set in onCreate from CurrentApp.obtainApp; the activity registers itself there and removes
     * itself in onDestroy.
     */
    protected CurrentApp app;

    /**
     * Container inside act_base that receives the subclass's views through the setContentView
     * overrides.
     */
    private FrameLayout layoutContent;
    private TextView tv_Title;
    private ImageView btn_Left;
    private ImageView btn_Right;
    private View.OnClickListener onClickListener;
    private RelativeLayout title_bar;
    /**
     * Receives the guest-login reply; it is built in onCreate, so tryLoginTraveler must not run
     * before onCreate.
     */
    private ProcessorCallback travelerLoginCallback;
    /**
     * Calls held back until a session exists; a successful guest login replays and clears them,
     * and after a failed login they stay queued.
     */
    private LinkedList<ProcessorTask> processorTasks;
    /**
     * True while a guest login is in flight, so tryLoginTraveler starts at most one at a time; the
     * login reply resets it.
     */
    private boolean loginLocked;

    public BaseActivity() {
        processorTasks = new LinkedList<ProcessorTask>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app is null on first creation, so obtainApp and the device-metric setup run once per
        // instance.
        if (app == null) {
            app = CurrentApp.obtainApp(this);
            initDevireInfor();
        }
        app.addActivity(this);
        // super is used because the overrides below insert into layoutContent, which is still null
        // at this point; this call installs the base frame itself.
        super.setContentView(R.layout.act_base);
        title_bar = findView(R.id.title_bar);
        layoutContent = findView(R.id.activity_content);
        tv_Title = findView(R.id.text_title);
        btn_Left = findView(R.id.btn_left);
        btn_Right = findView(R.id.btn_right);

        // One listener serves both buttons and dispatches by view id to the subclass's
        // leftBtnAction or rightBtnAction.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left: {
                        leftBtnAction();
                    }
                    break;
                    case R.id.btn_right: {
                        rightBtnAction();
                    }
                    break;
                    default:
                        break;
                }
            }
        };

        travelerLoginCallback = new ProcessorCallback() {
            @Override
            public void setData(final AJOutData ajOutData, Processor processor) {
                // Only replies from the 用户登录 processor are handled; replies with any other
                // processor id are ignored.
                if (AndroidProcessorFactory.ProcessorId.用户登录.name().equals(processor
                        .getProcessorId())) {
                    // The lock is released before the code is checked, so after a failed login a
                    // later call can start a new one.
                    loginLocked = false;
                    closeWait();
                    // On success the session and gid are saved, then every queued task gets the
                    // new session and is called, once: the queue is emptied.
                    if (ajOutData.getCode() == 0) {
                        CurrentApp.session = (CstSessionData) ajOutData.getSessionData();
                        CstUnitTools.saveGid(BaseActivity.this, CurrentApp.session.getGid(), 0);
                        CurrentApp.userinfo = (UserObj) ajOutData.getFirstData();
                        for (ProcessorTask processorTask : processorTasks) {
                            processorTask.ajInData.setSessionData(CurrentApp.session);
                            processorTask.processor.call(processorTask.ajInData, processorTask.callback);
                        }
                        processorTasks.clear();
                    } else {
                        // The failure toast is posted to the UI thread rather than shown directly
                        // from the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AJToast.makeText(BaseActivity.this, ajOutData.getMessage(), Toast
                                        .LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        };
    }

    public void settitlenone() {
        // Hides the title bar and plays fade1, then push_bottom_in1 on it; the second setAnimation
        // replaces the first, and the title bar becomes visible again when push_bottom_in1 ends.
        final View v = findViewById(R.id.title_bar);
        v.setVisibility(View.GONE);
        Animation anima = AnimationUtils.loadAnimation(this, R.anim.fade1);
        v.setAnimation(anima);
        anima.start();
        Animation set = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in1);
        v.setAnimation(set);
        set.start();
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void callProcessor(AJInData ajInData) {
        String processIdName = ajInData.getTargetProcessorId();
        if (processIdName == null) {
            // A missing processor id throws at once instead of reaching the factory.
            throw new IllegalStateException("AjInData hasn't set processor id yet.");
        }
        if (!Util.isOnline(this)) {
            AJToast.makeText(this, R.string.netWorkError, Toast.LENGTH_SHORT).show();
            closeWait();
        } else {
            if (CurrentApp.session != null) {
                GD.i("call processor : 『%s』|| session gid: %s", processIdName, CurrentApp.session.getGid());
            } else {
                //获取本地存储的GID;
                String gid = CstUnitTools.getGid(this);
                // A null or empty stored gid leaves the session null, which leads to the
                // queue-or-login branch below.
                if (gid != null && 0 < gid.length()) {
                    CurrentApp.session = new CstSessionData();
                    CurrentApp.session.setSim(CurrentApp.sim);
                    CurrentApp.session.setGid(gid);
                    CurrentApp.session.setType("1");
                }
            }
            // The session is set even when it is null; queued tasks receive the real session
            // later, in travelerLoginCallback.
            ajInData.setSessionData(CurrentApp.session);
            final Processor processor = F.processorFactory().createProcessor(processIdName);
            processor.setAsynchronousCall(true);
            if (CurrentApp.session != null) {
                processor.call(ajInData, this);
            } else {
                // When no session can be built: a non-guest user queues the call, and starts a
                // guest login unless one is running. A guest flag of 1 opens the login screen.
                if (1 != CstUnitTools.getIsGuast(this)) {
                    processorTasks.add(new ProcessorTask(processor, ajInData, this));
                    tryLoginTraveler();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
        }
    }
    /**
     * Same as callProcessor, but the result goes to the given callback. With no session it always
     * starts a guest login and queues the call, which is later made with pro as its callback.
     */
    public void callProcessorByFragment(AJInData ajInData,ProcessorCallback pro) {
        String processIdName = ajInData.getTargetProcessorId();
        if (processIdName == null) {
            throw new IllegalStateException("AjInData hasn't set processor id yet.");
        }
        if (!Util.isOnline(this)) {
            // Unlike callProcessor, the offline case here shows a long toast and does not call
            // closeWait.
            AJToast.makeText(this, R.string.netWorkError, Toast.LENGTH_LONG).show();
        } else {
            if (CurrentApp.session != null) {
                GD.i("call processor : 『%s』|| session gid: %s", processIdName, CurrentApp.session.getGid());
            } else {
                //获取本地存储的GID;
                String gid = CstUnitTools.getGid(this);
                if (gid != null && 0 < gid.length()) {
                    CurrentApp.session = new CstSessionData();
                    CurrentApp.session.setSim(CurrentApp.sim);
                    CurrentApp.session.setGid(gid);
                    CurrentApp.session.setType("1");
                }
            }
            ajInData.setSessionData(CurrentApp.session);
            final Processor processor = F.processorFactory().createProcessor(processIdName);
            processor.setAsynchronousCall(true);
            if (CurrentApp.session != null) {
                processor.call(ajInData,pro);
            } else {
                    // tryLoginTraveler does nothing while a login runs or a session exists, so
                    // repeated calls here only add to the queue.
                    tryLoginTraveler();
                processorTasks.add(new ProcessorTask(processor, ajInData, pro));
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads replace what is inside layoutContent and keep the title bar; they
        // need onCreate to have run, because layoutContent is null before that.
        if (layoutContent.getChildCount() > 0) {
            layoutContent.removeAllViews();
        }
        LayoutInflater.from(this).inflate(layoutResID, layoutContent);
    }

    @Override
    public void setContentView(View view) {
        if (layoutContent.getChildCount() > 0) {
            layoutContent.removeAllViews();
        }
        layoutContent.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (layoutContent.getChildCount() > 0) {
            layoutContent.removeAllViews();
        }
        layoutContent.addView(view, params);
    }

    @Override
    protected void setData(AJOutData outdata, String processorId) {

        if (outdata.getCode() != 0) {
            GD.e("[%s] -- %s", processorId, outdata.getMessage());
        }
        // The stored gid is cleared too, so the next call cannot rebuild the expired session from
        // it. A non-guest then logs in as guest again, and a guest gets the login screen.
        if (outdata.getCode() == CstErrors.USER_SESSION_INVALIDATE) {//游客登录失效
            //清空session
            CurrentApp.session = null;
            CstUnitTools.clearGid(this);
            if (1 != CstUnitTools.getIsGuast(this)) {
                tryLoginTraveler();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (outdata.getCode() == -2002) {


        }
    }

    public void setTitleGONE() {
        title_bar.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_Title.setText(title);
    }

    public void setTitle(String title) {
        tv_Title.setText(title);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity call made in onCreate.
        app.removeActivity(this);
    }


    /**
     * Runs on a tap of the left button, which only gets its click listener once setLeftBtnImg has
     * been called.
     */
    protected abstract void leftBtnAction();

    protected abstract void rightBtnAction();

    public void setLeftBtnImg(Bitmap bmp) {
        Drawable drawable = new BitmapDrawable(this.getResources(), bmp);
        setLeftBtnImg(drawable);
    }

    public void setLeftBtnImg(Drawable drawable) {
        // Layer and state-list drawables are used as given; any other drawable is wrapped in
        // ImageUtil.LayerButtonDrawable. The shared click listener is attached here.
        if (drawable instanceof LayerDrawable || drawable instanceof StateListDrawable) {
            btn_Left.setImageDrawable(drawable);
        } else {
            btn_Left.setImageDrawable(new ImageUtil.LayerButtonDrawable(drawable));
        }
        btn_Left.setOnClickListener(onClickListener);
    }

    public void setLeftBtnImg(int resId) {
        Drawable drawable = this.getResources().getDrawable(resId);
        setLeftBtnImg(drawable);
    }

    public void setRightBtnImg(Bitmap bmp) {
        setRightBtnImg(new BitmapDrawable(this.getResources(), bmp));
    }

    public void setRightBtnImg(Drawable drawable) {
        // Same wrapping rule as the left button; this is also where the right button gets its
        // listener.
        if (drawable instanceof LayerDrawable || drawable instanceof StateListDrawable) {
            btn_Right.setImageDrawable(drawable);
        } else {
            btn_Right.setImageDrawable(new ImageUtil.LayerButtonDrawable(drawable));
        }
        btn_Right.setOnClickListener(onClickListener);
    }

    public void setRightBtnImg(int resId) {
        setRightBtnImg(this.getResources().getDrawable(resId));
    }

    public void setRightBtnHide() {
        btn_Right.setVisibility(View.INVISIBLE);
    }

    public void setRightBtnShow() {
        btn_Right.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    public final <E extends View> E findView(int id) {
        return (E) findViewById(id);
    }


    public void showUserGuide(int resId, boolean onlyFirstTime, boolean coverTitleBar) {
        // With onlyFirstTime, the guide shows only when Util.isActivityFirstTimeLaunch is true;
        // otherwise it always shows.
        if (!onlyFirstTime || Util.isActivityFirstTimeLaunch(this)) {
            final FrameLayout layout;
            // Covering the window content puts the guide over the title bar too; otherwise it
            // covers only the activity content area.
            if (coverTitleBar) {
                layout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
            } else {
                layout = findView(R.id.activity_content);
            }
            final ImageView imgv_UserGuide = new ImageView(this);
            layout.addView(imgv_UserGuide, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            imgv_UserGuide.setImageResource(resId);
            // 180 of 255, so the screen below stays partly visible.
            imgv_UserGuide.setAlpha(180);
            imgv_UserGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap or the Back key removes the overlay and then calls onUserCloseGuide.
                    layout.removeView(imgv_UserGuide);
                    onUserCloseGuide();
                }
            });
            imgv_UserGuide.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean rt = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        layout.removeView(imgv_UserGuide);
                        onUserCloseGuide();
                        rt = true;
                    }
                    return rt;
                }
            });
            imgv_UserGuide.setScaleType(ImageView.ScaleType.FIT_XY);
            // Focus is needed so the overlay's key listener receives the Back key.
            imgv_UserGuide.setFocusableInTouchMode(true);
            imgv_UserGuide.requestFocus();
        }
    }

    public void initDevireInfor() {
        Log.e("appdev","设备信息初始化");
        // The metrics are read only while CurrentApp.device_h is still 0, so these shared statics
        // are filled once and later activities reuse them.
        if (CurrentApp.device_h == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            CurrentApp.device_h = metrics.heightPixels;
            CurrentApp.device_w = metrics.widthPixels;
            CurrentApp.density = metrics.density;
            // Pixels are divided by density and rounded to the nearest dp; for example, 1920 px at
            // density 3.0 gives 1920 / 3.0 + 0.5 = 640.5, which is cast to 640.
            CurrentApp.device_h_dips = (int) (metrics.heightPixels / metrics.density + 0.5);
            CurrentApp.device_w_dips = (int) (metrics.widthPixels / metrics.density + 0.5);
            // Scale factors between the real screen and the design size held in heightUI and
            // widthUI.
            CurrentApp.device_densityh = CurrentApp.device_h / CurrentApp.heightUI;
            CurrentApp.device_densityw = CurrentApp.device_w / CurrentApp.widthUI;
        }
    }

    protected void onUserCloseGuide() {
    }

    protected void tryLoginTraveler() {
        // Skipped while a login is running or a session exists. Otherwise it logs in with phone
        // and password "guest" and a fresh session of type "1" carrying CurrentApp.sim; the reply
        // goes to travelerLoginCallback.
        if (!loginLocked && CurrentApp.session == null) {
            showWait("正在以游客身份登录");
            UserObj userObj = new UserObj();
            userObj.setPhone("guest");
            userObj.setPassWord("guest");
            userObj.setSim(CstUnitTools.getSim(this));
            GD.i(String.format("调用【用户登录】接口 {'phone' : '%s' , 'password': '%s'}", userObj
                    .getPhone(), userObj
                    .getPassWord()));
            AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.用户登录.name(),
                    userObj);
            Processor processor = F.processorFactory().createProcessor(AndroidProcessorFactory
                    .ProcessorId.用户登录.name());
            CstSessionData session = new CstSessionData();
            session.setSim(CurrentApp.sim);
            session.setType("1");
            ajInData.setSessionData(session);
            processor.setAsynchronousCall(true);
            processor.call(ajInData, travelerLoginCallback);
            loginLocked = true;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        //如果没有登录则需要进行登录跳转
        if (!CstUnitTools.getIsLogin(this)) {
            ComponentName com = intent.getComponent();
            if (com != null && com.getClassName().length() > 0) {
                if (Visitor.canClassLogin(com.getClassName())) {
                    ComponentName c1 = new ComponentName(com.getPackageName(),
                            LoginActivity.class.getName());
                    intent.setComponent(c1);
                }
            } else {
                super.startActivity(intent);
                return;
            }
        }
        super.startActivity(intent);
    }

    /**
     * A processor paired with the input it should run with, and the callback for its result, once
     * the guest login has given a session.
     */
    private static final class ProcessorTask {
        private Processor processor;
        private AJInData ajInData;
        private ProcessorCallback callback;

        private ProcessorTask(Processor processor, AJInData ajInData, ProcessorCallback callback) {
            this.processor = processor;
            this.ajInData = ajInData;
            this.callback = callback;
        }
    }
}
