/*
 * Lets the user enter a plate and an engine number and ask for the car's violation records. OK
 * runs Query, which shows a wait dialog and calls the processor asynchronously. The framework then
 * delivers the result to setData, which shows a toast or opens ViolationList with the returned
 * data. The question button toggles a hint image.
 */
package com.aj.module.sample.violation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.cst.frame.beans.QueryCarObj;
import com.aj.cst.frame.beans.QuickQueryObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.myroute.AJToast;

import java.io.Serializable;
import java.util.List;

public class ViolationQuery extends BaseActivity implements OnClickListener{
	/**
	 * These are bound in onCreate; Query reads the vehicle type from etcllx's tag and takes ethp's
	 * text as the plate prefix.
	 */
	EditText etcllx,ethphm,etfdjh;
	TextView ethp;
	Button btnOk;
	ImageButton ibquestion;
	ImageView ivhint;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carwfquery);
		this.setTitle("车辆违法查询");
		this.setLeftBtnImg(R.drawable.btn_back_normal);
		
		this.etcllx = (EditText)findViewById(R.id.etcllx);
		this.ethphm = (EditText)findViewById(R.id.ethphm);
		this.etfdjh = (EditText) findViewById(R.id.etfdjh);
		this.ethp = (TextView)findViewById(R.id.ethp);
		this.btnOk = (Button)findViewById(R.id.btnOk);
		this.ibquestion = (ImageButton)findViewById(R.id.ivquestion);
		this.ivhint = (ImageView)findViewById(R.id.ivhint);
		
		ibquestion.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}
	
	
	@Override
	protected void setData(AJOutData outdata, String processorId) {
		// Closing first dismisses the dialog opened by showWait in every branch, including errors.
		closeWait();
		List<Object> list = outdata.getDatas();
		if(outdata.getCode() == 0){
			if(list.size() > 0 ){
				// The first element must be a QueryCarObj whose getNum gives the record count:
				// zero shows a toast, any other value opens the list screen.
				QueryCarObj qco = (QueryCarObj) list.get(0);
				if(qco.getNum() == 0){
					AJToast.makeText(this, "您的车辆没有违章记录！").show();
				}else{
					list = outdata.getDatas();
					Intent intent = new Intent();
					intent.setClass(ViolationQuery.this, ViolationList.class);
					intent.putExtra("dis", "1");
					// The whole result list travels as one extra, so the cast holds only if the
					// object returned by getDatas is Serializable.
					intent.putExtra("list", (Serializable)list);
					startActivity(intent);
				}
			}else{
				AJToast.makeText(this, "获取车辆违章信息失败！", Toast.LENGTH_LONG).show();
			}
		}else{
			// A non-zero code shows the message supplied in the result itself.
			AJToast.makeText(this, outdata.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}


	@Override
	protected void initControl() {
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivquestion:
				// Only GONE becomes VISIBLE; VISIBLE or INVISIBLE becomes GONE.
				if(this.ivhint.getVisibility() == View.GONE){
					this.ivhint.setVisibility(View.VISIBLE);
				}else{
					this.ivhint.setVisibility(View.GONE);
				}
				break;
			case R.id.btnOk:
				Query();
				break;
			default:
				break;
		}
	}
	
	public void Query(){
		String hpmm = this.etfdjh.getText().toString();
		String hphm = this.ethphm.getText().toString();
		// Both plate and engine fields must be non-empty; whitespace alone counts as input.
		if("".equals(etfdjh.getText().toString()) || "".equals(ethphm.getText().toString())){
			AJToast.makeText(this, "请输入车牌号码和发动机号后5位查询!").show();
		}else{
			showWait();
			QuickQueryObj vb = new QuickQueryObj();
			// etcllx must carry a tag, since the vehicle type comes from the tag and not from the
			// typed text.
			vb.setHpzl(etcllx.getTag().toString());
			// The full plate joins the prefix and the typed part, e.g. "A" and "12345" give
			// "A12345".
			vb.setHphm(ethp.getText().toString() + ethphm.getText().toString());
			vb.setFdjh(etfdjh.getText().toString());
			
			// The reply arrives later in setData, tagged with this same processor id.
			callProcessor(new AJInData(AndroidProcessorFactory.ProcessorId.违法快速查询.name(),vb));
		}
	}


	@Override
	protected void leftBtnAction() {
		finish();
	}


	@Override
	protected void rightBtnAction() {
		
	}
}
