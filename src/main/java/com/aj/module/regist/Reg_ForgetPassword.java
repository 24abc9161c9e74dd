/*
 * Runs one screen for both sign-up and password reset, chosen by the "obj" intent extra (101 or
 * 102) and defaulting to sign-up. The user asks for a verification code, which starts a
 * once-a-second countdown on the request button, then submits the six-digit code with a password
 * typed twice. Requests go out through callProcessor and each reply returns to setData keyed by
 * processor id; a successful sign-up or reset is chained into a login with the same phone and
 * hashed password, which saves the session and opens the driving-licence screen after sign-up or
 * the main screen after reset.
 */
package com.aj.module.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.aj.cst.frame.beans.CstSessionData;
import com.aj.cst.frame.beans.UserObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.app.home.MainActivity;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.util.MD5andKL;
import com.aj.module.ClearableEditText;
import com.aj.module.CstUnitTools;
import com.aj.module.myroute.AJToast;

/**
 * 注册 或
 * 忘记密码
 *
 */
public class Reg_ForgetPassword extends BaseActivity implements View.OnClickListener
{
    private EditText        editphone, editcode;
    private Button requst,next;
    private ClearableEditText textpass2;
    public  static final int result_regist = 101,result_forget=102;
    public int result;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_forgetpassword);
        setLeftBtnImg(R.drawable.btn_back_normal);
        result=getIntent().getIntExtra("obj", result_regist);
        initView();
        if(result==result_regist)
        {
            setTitle("注册");
            next.setText("免 费 注 册");
        }else
        {
            setTitle("忘记密码");
            next.setText("确      认");
        }
    }

    void initView()
    {
        editphone = (EditText) findViewById(R.id.regf_phone);
        editcode = (EditText) findViewById(R.id.regf_code);
        if (requst == null)
        {
            requst = (Button) findViewById(R.id.regf_requst);
            // The button's tag holds the seconds left, starting at 60; the countdown runnable
            // reads and rewrites it on each tick.
            requst.setTag(60);
            Log.e("tracer", "" + next);
        }
        next = (Button) findViewById(R.id.regf_next);
        textpass2 = (ClearableEditText) findViewById(R.id.regf_pass2);
    }

    private boolean checkPass()
    {
        String pass1 = ((ClearableEditText) findViewById(R.id.regf_pass1)).getText().toString();
        String pass2 = textpass2.getText().toString();
        // Length is checked on the trimmed text, so 6 to 18 characters pass: "12345" fails and
        // "123456" passes; the equality check after it compares the untrimmed fields.
        if (pass1.trim().length() <= 5 || pass1.trim().length() >= 19)
        {
            AJToast.makeText(Reg_ForgetPassword.this, "密码长度6~18位数字字母组成").show();
            return false;
        }
        if (pass1.equals(pass2))
            return true;
        AJToast.makeText(Reg_ForgetPassword.this, "您输入的密码不一致，请重试").show();
        return false;
    }

    /**
     * The handler is static and shared by every instance of this screen; the runnable stays posted
     * until the countdown reaches zero or the screen is destroyed.
     */
    static Handler handler = new Handler();
    @Override
    protected void setData(AJOutData outdata, String processorId)
    {
        super.setData(outdata, processorId);
        closeWait();
        // A code of 0 means success; a verification-code success only shows a notice, since the
        // countdown already started on the click.
        if ((AndroidProcessorFactory.ProcessorId.获取注册验证码.name().equals(processorId)
            || AndroidProcessorFactory.ProcessorId.获取忘记密码验证码.name().equals(processorId)) && outdata.getCode() == 0)
        {
            AJToast.makeText(Reg_ForgetPassword.this, "验证码已经下发到指定手机号码").show();
        }
        else if (AndroidProcessorFactory.ProcessorId.获取忘记密码验证码.name().equals(processorId) && 3 == outdata.getCode())
        {
            // Result code 3 from the reset-code request sets the seconds left to 0, so the next
            // countdown tick re-enables the button and shows the retry text.
            requst.setTag(0);
            AJToast.makeText(Reg_ForgetPassword.this, outdata.getMessage()).show();
        }
        else if (AndroidProcessorFactory.ProcessorId.新用户注册.name().equals(processorId) && outdata.getCode() == 0)
        {
            requestlogin();
        }
        else if (AndroidProcessorFactory.ProcessorId.新修改密码.name().equals(processorId) && outdata.getCode() == 0)
        {
            AJToast.makeText(Reg_ForgetPassword.this, "密码修改成功").show();
            requestlogin();
        }
        else if (AndroidProcessorFactory.ProcessorId.用户登录.name().equals(processorId) && outdata.getCode() == 0)
        {
            // phone is the number captured when the code was requested; it is stored as the
            // remembered user name alongside the gid.
            CstSessionData cstsessiondata = (CstSessionData) outdata.getSessionData();
            CstUnitTools.saveGid(Reg_ForgetPassword.this, cstsessiondata.getGid(), 1);
            CstUnitTools.saveUserName(Reg_ForgetPassword.this, phone);
            CurrentApp.session = (CstSessionData) outdata.getSessionData();
            CurrentApp.userinfo = (UserObj) outdata.getFirstData();
            if(result==result_regist)
                startActivity(new Intent(Reg_ForgetPassword.this, Reg_InputDrivingID.class));
            else
                startActivity(new Intent(Reg_ForgetPassword.this, MainActivity.class));
            finish();
        }
        else
        {
            // Every other reply, including failed sign-up, reset or login, only shows the server's
            // message and leaves the screen open.
            AJToast.makeText(Reg_ForgetPassword.this, "  " + outdata.getMessage()).show();
        }

    }

    Runnable runnable=new Runnable()
    {
        @Override
        public void run()
        {
            // The runnable re-posts itself first so ticks continue; removeCallbacks in the zero
            // branch drops that fresh posting and stops the loop.
            handler.postDelayed(this, 1000);
            int haotime = (Integer) requst.getTag();
            Log.e("tracer", "" + haotime);
            if (haotime <= 0)
            {
                handler.removeCallbacks(runnable);
                requst.setText("重新获取");
                requst.setEnabled(true);
                requst.setTag(60);
            }
            else
            {
                // Pre-decrement shows the new value: from 60 the first tick shows 59, after sixty
                // ticks the tag is 0, and the following tick resets it to 60 and re-enables the
                // button.
                requst.setText("(" + (--haotime) + "秒后)重新获取");
                requst.setTag(haotime);
            }

        }
    };

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.regf_requst)
        {
            // Accepts 11 digits starting with 1 followed by a digit from 3 to 9, for example
            // 13812345678.
            if(!(""+editphone.getText().toString()).matches("1[3-9]\\d{9}"))  //检验手机号码格式
            {
               AJToast.makeText(Reg_ForgetPassword.this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
            }
            else
            {
                // A delay of 0 runs the first tick at once, so the button text changes as soon as
                // the request is sent.
                handler.postDelayed(runnable, 0);
                requst.setEnabled(false);
                requestcode();
            }

        }
        else if (v.getId() == R.id.regf_next)
        {
            String code = "" + editcode.getText().toString();
            if (code.length() != 6)
            {
                AJToast.makeText(Reg_ForgetPassword.this, "您输入的验证码错误，请重试", Toast.LENGTH_LONG).show();
                return;
            }
            if (!checkPass())
                return;
            requseregist();
        }
    }

    /**
     * phone is set only by requestcode, so submitting without requesting a code in this instance
     * sends a null phone; pass is set by requseregist and reused by requestlogin.
     */
    private String phone, pass;

    private void requestcode()
    {
        AJInData requst;
        UserObj obj = new UserObj();
        phone = editphone.getText().toString();
        obj.setPhone(phone);
        obj.setSim(CurrentApp.sim);
        if(result==result_regist)
            requst = new AJInData(AndroidProcessorFactory.ProcessorId.获取注册验证码.name(), obj);
        else
            requst = new AJInData(AndroidProcessorFactory.ProcessorId.获取忘记密码验证码.name(), obj);
        callProcessor(requst);
    }

    private void requseregist()
    {
        showWait();
        AJInData requst ;
        UserObj obj = new UserObj();
        obj.setVerifyCode(editcode.getText().toString());
        obj.setPhone(phone);
        obj.setSim(CurrentApp.sim);
        pass = textpass2.getText().toString();
        // The password is sent as its MD5 hash, and requestlogin hashes the same stored pass so
        // the follow-up login matches.
        obj.setPassWord(MD5andKL.MD5(pass));
        if(result==result_regist)
          requst = new AJInData(AndroidProcessorFactory.ProcessorId.新用户注册.name(), obj);
        else
            requst = new AJInData(AndroidProcessorFactory.ProcessorId.新修改密码.name(), obj);
        callProcessor(requst);
    }

    private void requestlogin()
    {
        showWait();
        UserObj obj = new UserObj();
        obj.setPhone(phone);
        obj.setSim(CurrentApp.sim);
        obj.setPassWord(MD5andKL.MD5(pass));
        AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.用户登录.name(), obj);
        callProcessor(ajInData);
    }

    @Override
    protected void leftBtnAction()
    {
        finish();
    }

    @Override
    protected void rightBtnAction()
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Needed because the handler is static and would otherwise keep ticking against this
        // destroyed screen's button.
        handler.removeCallbacks(runnable);
    }
}
