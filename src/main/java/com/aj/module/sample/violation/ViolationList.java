/*
 * Shows violation summaries for up to three vehicles taken from the "list" extra. The first
 * vehicle fills the fixed lin1 block and lvViolation. Each later vehicle gets an inflated
 * carwfitem block added to linmore. View tags link views to vehicles: list tags "1"/"2"/"3" map to
 * indexes 0/1/2, and delete and expand icons are untagged for the first vehicle and tagged "1"/"2"
 * for the others. A delete records the target block in MidView, calls the 用户行驶证删除 processor, and
 * setData removes that block. When dis is not "1", returning to the screen reruns 车辆违法查询, and
 * setData then rebuilds through initdata.
 */
package com.aj.module.sample.violation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aj.cst.frame.beans.QueryCarDetailObj;
import com.aj.cst.frame.beans.QueryCarObj;
import com.aj.cst.frame.beans.UserDrivingObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.myroute.AJToast;
import com.aj.module.regist.Reg_InputVehicleID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 车辆违法信息显示
 * 若有多张车辆违法信息图URL 显示多个LIST视图
 */
@SuppressLint("InflateParams")
public class ViolationList extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Holds the first vehicle's detail list, which initdata reverses in place before binding.
	 */
	List<QueryCarDetailObj> list;//详细违法信息  每项是一个违法  列表存放问这些
	List<QueryCarDetailObj> list2;
	List<QueryCarDetailObj> list3;
	ViolationListAdapter violationAdapter;
	QueryCarObj querycarObj;
	List<Object> querycarlist;//查询的小类型  每项是一辆车的违法情况 列表存放问这些
	TextView tvhphm,tvts,tvkf,tvfk;
	ListView lvViolation,lvCarwf1,lvCarwf2;//每辆车显示详细违法信息的LIST视图
	/**
	 * MidView holds the block picked for deletion between onClick and the processor result in
	 * setData. It is either lin1, v2 or v3.
	 */
	View v2,v3,MidView;//将每条ITEM显示于替代布局中，并生成ListView
	ImageView ivadd,disnone,ivdel,ivdel1,ivdel2,disnone1,disnone2;
	LinearLayout linmore,linmain,lin1;
	
	/**
	 * This is true while delete icons are shown, toggled by the right title button.
	 */
	Boolean edit=false;
	/**
	 * When dis is "1", the add button is hidden and no re-query happens on restart.
	 */
	String dis="";

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.carwflist);

		this.setTitle("违法列表");
		this.setLeftBtnImg(R.drawable.btn_back_normal);
		this.setRightBtnImg(R.drawable.edit);
		tvhphm=(TextView) findViewById(R.id.tvhphm);
        tvts=(TextView) findViewById(R.id.tvts);
        tvkf=(TextView) findViewById(R.id.tvkf);
        tvfk=(TextView) findViewById(R.id.tvfk);
        ivadd=(ImageView) findViewById(R.id.ivadd);
        linmore=(LinearLayout) findViewById(R.id.linmore);//多条信息显示
        linmain=(LinearLayout) findViewById(R.id.linmain);//最外层
        lin1=(LinearLayout) findViewById(R.id.lin1);//一条信息显示
        disnone=(ImageView) findViewById(R.id.disnone);
        disnone.setOnClickListener(this);
        ivdel=(ImageView) findViewById(R.id.ivdel);
        ivdel.setOnClickListener(this);
        ivdel.setVisibility(View.GONE);
        ivadd.setOnClickListener(this);
        lvViolation = (ListView) findViewById(R.id.lvCarwf);
        lvViolation.setOnItemClickListener(this);
        // Tag "1" makes onItemClick read vehicle index 0.
        lvViolation.setTag("1");
       
        
        Intent intent = getIntent();
        // initdata calls size() on this list, so the "list" extra must be present.
        querycarlist=(ArrayList<Object>) intent.getSerializableExtra("list");//查询的小类型
        dis=intent.getStringExtra("dis");
        if ("1".equals(dis)) {
			ivadd.setVisibility(View.GONE);
		}else {
			ivadd.setVisibility(View.VISIBLE);
		}
        initdata();

	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
	}
	@Override
	protected void onRestart(){
		super.onRestart();
		if (!"1".equals(dis)) {
			// Re-queries after coming back to this screen, for example from Reg_InputVehicleID.
			// setData then rebuilds the views from the new list.
			this.callProcessor(new AJInData(AndroidProcessorFactory.ProcessorId.车辆违法查询.name(), new Object[]{0L}));
		}
	}
	
	@SuppressLint({ "InflateParams", "InlinedApi" })
	public void initdata(){
		// At three vehicles the add button is greyed and disabled. It is re-enabled only in
		// setData after a successful delete.
		if (querycarlist.size()==3) {
			ivadd.setImageResource(R.drawable.unadd);
			ivadd.setClickable(false);
		}
		// With no car left, the screen shows none.
		if (querycarlist.size()==0) {
			lin1.setVisibility(View.GONE);
			linmore.removeAllViews();
			return;
		}else {
			if(querycarlist.get(0) instanceof QueryCarObj){
				querycarObj = (QueryCarObj)querycarlist.get(0);
				list= querycarObj.getQueryCarDetailList();//详细违法信息
			}
		}
		// The list height is 200 pixels per violation, e.g. 4 violations give 800.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, list.size()*200);
		params.setMargins(8, 8, 8, 8);
		lin1.setVisibility(View.VISIBLE);
		tvhphm.setText(querycarObj.getCard().toUpperCase());
		tvts.setText(""+querycarObj.getNum());
		tvkf.setText(""+querycarObj.getInteral());
		tvfk.setText(""+querycarObj.getSum());
		
		Collections.reverse(list);//倒序
		//这里有2层 第一层是每辆车本身信息，每辆车具体的违法信息
		violationAdapter = new ViolationListAdapter(list,this);//默认以第一辆车的为主
		lvViolation.setAdapter(violationAdapter);//默认以第一辆车的为主
		lvViolation.setLayoutParams(params);//默认以第一辆车的为主
		LayoutInflater inflater = LayoutInflater.from(ViolationList.this);// 加载装置
		
		// Clearing first keeps a re-run after a refresh from stacking duplicate vehicle blocks.
		linmore.removeAllViews();
		for (int i = 1; i < querycarlist.size()&&querycarlist.size()>1; i++) {//三辆车   [0]代表第一辆车
			QueryCarObj tran = (QueryCarObj)querycarlist.get(i);
			
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, tran.getQueryCarDetailList().size()*200);
			
			
			
			View v1 = inflater.inflate(R.layout.carwfitem, null);// 实例化布局
			ViolationListAdapter violationAdapter=null;
			violationAdapter = new ViolationListAdapter(tran.getQueryCarDetailList(),ViolationList.this);//不断生成新的adapter
			// Only the second and third vehicles are stored in fields and tagged, so onClick and
			// onItemClick can tell the blocks apart.
			if (i==1) {	
				v2=v1;
				v2.setTag("1");
				lvCarwf1 = (ListView) v1.findViewById(R.id.lvCarwf);
				 ivdel1=(ImageView) v1.findViewById(R.id.ivdel);
			        ivdel1.setOnClickListener(this);
			        ivdel1.setVisibility(View.GONE);
			        disnone1=(ImageView) v1.findViewById(R.id.disnone);
			        disnone1.setTag("1");
			        disnone1.setOnClickListener(this);
			        ivdel1.setTag("1");
				lvCarwf1.setAdapter(violationAdapter);//第二辆车
				lvCarwf1.setLayoutParams(p);
				lvCarwf1.setOnItemClickListener(this);
				// Extra vehicles start collapsed and are expanded through their disnone icon.
				lvCarwf1.setVisibility(View.GONE);
				lvCarwf1.setTag("2");
				 
				
			} else if (i==2) {
				v3=v1;
				v3.setTag("2");
				lvCarwf2 = (ListView) v1.findViewById(R.id.lvCarwf);
				ivdel2=(ImageView) v1.findViewById(R.id.ivdel);
			      ivdel2.setOnClickListener(this);
			        ivdel2.setVisibility(View.GONE);
			        disnone2=(ImageView) v1.findViewById(R.id.disnone);
			        disnone2.setTag("2");
			        disnone2.setOnClickListener(this);
			        ivdel2.setTag("2");
				lvCarwf2.setAdapter(violationAdapter);//第三辆车
				lvCarwf2.setOnItemClickListener(this);
				lvCarwf2.setLayoutParams(p);
				lvCarwf2.setVisibility(View.GONE);
				lvCarwf2.setTag("3");
				
			}
			
			// These locals shadow the fields and fill the inflated block's own summary views.
			TextView tvhphm=(TextView)v1.findViewById(R.id.tvhphm);
			TextView tvts=(TextView)v1.findViewById(R.id.tvts);
			TextView tvkf=(TextView)v1.findViewById(R.id.tvkf);
			TextView tvfk=(TextView)v1.findViewById(R.id.tvfk);
			tvhphm.setText(tran.getCard().toUpperCase());
			tvts.setText(""+tran.getNum());
			tvkf.setText(""+tran.getInteral());
			tvfk.setText(""+tran.getSum());
			linmore.addView(v1);//添加多辆车的布局
		}

	}
	
	@Override
	protected void setData(AJOutData outdata, String processorId) {
		// Only success code 0 changes the screen, while the message toast below is shown for any
		// code.
		if(outdata.getCode() == 0){
			if (AndroidProcessorFactory.ProcessorId.用户行驶证删除.name().equals(processorId)) {
				// lin1 is part of the fixed layout, so it is hidden, while inflated blocks are
				// removed from linmore.
				if (MidView==lin1) {//单条  即一辆车
					lin1.setVisibility(View.GONE);
				}else {
					linmore.removeView(MidView);
				}
				// After a delete there are fewer than three vehicles, so adding is allowed again.
				ivadd.setImageResource(R.drawable.add);
				ivadd.setClickable(true);
			}else if (AndroidProcessorFactory.ProcessorId.车辆违法查询.name().equals(processorId)) {
			
				// Replacing the list and calling initdata redraws every vehicle block from the new
				// result.
				querycarlist = outdata.getDatas();
				//重新初始化界面
				initdata();
			}
		} 
		
		
		
		AJToast.makeText(this, outdata.getMessage()).show();
	}

	@Override
	protected void initControl() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(ViolationList.this, Tran_info.class);
		QueryCarDetailObj tranDetail = null;
		
		// The list's tag picks the vehicle, and position indexes straight into that vehicle's
		// detail list.
		if (parent.getTag().equals("1")) {
			tranDetail=((QueryCarObj) querycarlist.get(0)).getQueryCarDetailList().get(position);
		}else if (parent.getTag().equals("2")) {
			tranDetail=((QueryCarObj) querycarlist.get(1)).getQueryCarDetailList().get(position);
		}else if (parent.getTag().equals("3")) {
			tranDetail=((QueryCarObj) querycarlist.get(2)).getQueryCarDetailList().get(position);
		}
		// Tran_info reads the record back under the "info" key.
		intent.putExtra("info", tranDetail);
		startActivity(intent);
		
	}
	@Override
	protected void leftBtnAction() {
		finish();
	}

	@Override
	protected void rightBtnAction() {
		// ivdel1 and ivdel2 exist only once a second or third vehicle has been inflated, hence the
		// null checks.
		if (edit==true) {
			if(ivdel!=null)
			ivdel.setVisibility(View.GONE);
			if(ivdel1!=null)
			ivdel1.setVisibility(View.GONE);
			if(ivdel2!=null)
			ivdel2.setVisibility(View.GONE);
			this.setRightBtnImg(R.drawable.edit);
			edit=false;
		}else {
			if(ivdel!=null)
			ivdel.setVisibility(View.VISIBLE);
			if(ivdel1!=null)
			ivdel1.setVisibility(View.VISIBLE);
			if(ivdel2!=null)
			ivdel2.setVisibility(View.VISIBLE);
			this.setRightBtnImg(R.drawable.eidted);
			edit=true;
		}
	}

	@Override
	public void onClick(View v) {
		// The delete and expand icons in every block share the same ids, so the view's tag tells
		// which vehicle was clicked.
		switch (v.getId()) {
		case R.id.ivdel:
			// The first vehicle's icons carry no tag.
			if (v.getTag()==null) {
				MidView=lin1;
				delCar(0);//第一张车删除 queryCarlist get 0索引
			}else {
				if (v.getTag().equals("1")) {
					MidView=v2;
					delCar(1);//第二张车删除
				}else if (v.getTag().equals("2")) {
					MidView=v3;
					delCar(2);//第三张车删除
				}
			}
			break;
		case R.id.ivadd:
			Intent intent = new Intent();
			intent.putExtra("end", "1");
			intent.setClass(ViolationList.this, Reg_InputVehicleID.class);
			startActivity(intent);
			break;
		case R.id.disnone:
			if (v.getTag()==null) {
				if (lvViolation.getVisibility()==View.GONE) {
					lvViolation.setVisibility(View.VISIBLE);
					disnone.setImageResource(R.drawable.arrowdown);
				}else {
					lvViolation.setVisibility(View.GONE);
					disnone.setImageResource(R.drawable.arrowright);
				}
			}else {
				if (v.getTag().equals("1")) {
					if (lvCarwf1.getVisibility()==View.GONE) {
						lvCarwf1.setVisibility(View.VISIBLE);
						disnone1.setImageResource(R.drawable.arrowdown);
					}else {
						lvCarwf1.setVisibility(View.GONE);
						disnone1.setImageResource(R.drawable.arrowright);
					}
				}else if(v.getTag().equals("2")){
					if (lvCarwf2.getVisibility()==View.GONE) {
						
						
						// View.findViewById returns the view itself when its own id matches, and
						// lvCarwf2 has id lvCarwf, so this toggles lvCarwf2.
						lvCarwf2.findViewById(R.id.lvCarwf).setVisibility(View.VISIBLE);
						disnone2.setImageResource(R.drawable.arrowdown);
					}else {
						lvCarwf2.findViewById(R.id.lvCarwf).setVisibility(View.GONE);
						disnone2.setImageResource(R.drawable.arrowright);
					}
				}
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 用户删除行驶证 只需要知道用户名 和 行驶证 ID
	 * @param i 车辆在查询列表中的索引
	 */
	private void delCar(int i){
		// Only the card and uid of the chosen vehicle are sent. The result comes back through
		// setData, which relies on MidView having been set before this call.
		UserDrivingObj obj = new UserDrivingObj();
		QueryCarObj o = (QueryCarObj)querycarlist.get(i);
		obj.setCardid(o.getCard());
		obj.setUid(o.getUid());
		AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.用户行驶证删除.name(),obj);
		this.callProcessor(ajInData);
	}
}
