/*
 * Collects the driver's name and an 18-character driving-licence number, checks them, and sends
 * them to the identity-binding processor. The "obj" intent extra selects the mode: 1 means the
 * screen was opened to modify existing data and hides the skip button, while any other value is
 * the sign-up flow that goes on to the vehicle screen. The number field is filled through the
 * Reg_KeyBoard popup opened on tap.
 */
package com.aj.module.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aj.cst.frame.beans.UserCardObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.ClearableEditText;
import com.aj.module.myroute.AJToast;

public class Reg_InputDrivingID extends BaseActivity implements View.OnClickListener
{
    private ClearableEditText name;
    private TextView          jsz;
    private int type;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_inputdrivingid);
        initView();
        // When a user is logged in, the fields are pre-filled from the stored profile; the title
        // set here is then replaced by the type check below, which sets a title in both branches.
        if(CurrentApp.userinfo!=null)
        {
            setTitle("修改驾驶证");
            name.setText(CurrentApp.userinfo.getName());
            jsz.setText(CurrentApp.userinfo.getCarid());
        }
        else
        {
            setLeftBtnImg(R.drawable.btn_back_normal);
        }
        // Defaults to -1 when the extra is absent, which counts as the sign-up flow.
        type=getIntent().getIntExtra("obj", -1);
        if(1==type)//修改界面进来的
        {
            findViewById(R.id.reg_ignoreinput).setVisibility(View.INVISIBLE);
         setTitle("修改驾驶证");
        }else
        setTitle("录入驾驶证");
    }

    void initView()
    {
        Button regist = (Button) findViewById(R.id.reg_ignoreinput);
        regist.setText(Html.fromHtml("<u>跳 过>>></u>"));

        name = (ClearableEditText) findViewById(R.id.inpuname);
        jsz = (TextView) findViewById(R.id.inpujsz);
        LayoutInflater inflater = LayoutInflater.from(this);
        View keyview = inflater.inflate(R.layout.reg_keyboard, null);
        View keydele = keyview.findViewById(R.id.regi_keydelet);
        keydele.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                jsz.setText("");
                return true;
            }
        });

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
    protected void setData(AJOutData outdata, String processorId)
    {
        super.setData(outdata, processorId);
        // 清空本地缓存的驾驶员资料
        CurrentApp.driverobj =null;
        // The cache is cleared on every reply, success or failure, before the result code is
        // checked.
        if(type==1&&outdata.getCode()==0)
        {
           finish();
        }
        else if(type!=1&&outdata.getCode()==0)
        {
            startActivity(new Intent(this, Reg_InputVehicleID.class));
            finish();
        }
        else
        {
            AJToast.makeText(Reg_InputDrivingID.this, outdata.getMessage()).show();
        }
    }
    private void requset()
    {
        String namestr=name.getText().toString();
        String jszstr=jsz.getText().toString();
        if(namestr.length()<1)
        {
            AJToast.makeText(this, "请输入你的姓名").show();
            return;
        }
        // Checks run in order name, length, then IdcardValidator; the first failure shows a
        // message and returns without sending, and both licence checks share one message.
        if(jszstr.length()!=18)
        {
            AJToast.makeText(this, "驾驶证格式不正确，请重试").show();
            return;
        }
        boolean flags = IdcardValidator.IDCardValidate(jsz.getText().toString());
        if(!flags)
        {
            AJToast.makeText(this, "驾驶证格式不正确，请重试").show();
            return;
        }
        UserCardObj obj = new UserCardObj();
        obj.setName(name.getText().toString());
        obj.setCardid(jsz.getText().toString());
          AJInData data = new AJInData(AndroidProcessorFactory.ProcessorId.用户身份证绑定.name(), obj);
          callProcessor(data);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.inpujsz:
                Reg_KeyBoard pop = new Reg_KeyBoard(this, jsz);
                pop.show();
                break;
            // This button submits the form through requset; the skip button below opens the
            // vehicle screen without sending anything and leaves this screen in the back stack.
            case R.id.aboversionbutt:

                requset();
                break;
            case R.id.reg_ignoreinput:
                startActivity(new Intent(this, Reg_InputVehicleID.class));

                break;
            default:
                break;
        }

    }

}
