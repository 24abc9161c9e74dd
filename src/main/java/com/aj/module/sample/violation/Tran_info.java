/*
 * Shows the details of one violation record passed as the "info" Serializable extra. onCreate
 * reads the record and text scale, then sizes and fills the text views. It then initializes the
 * ImageLoader singleton and requests up to three pictures. Each loaded bitmap is appended to
 * listpic and shown through Tran_galleryAdp. The order matters: fontScale is read before initView
 * uses it, and adp exists before setadpimage because load callbacks call adp.notifyDataSetChanged.
 */
package com.aj.module.sample.violation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.aj.cst.frame.beans.QueryCarDetailObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.daemon.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Tran_info extends BaseActivity {
	TextView time,place,act,faction,section;
	Gallery gallery;
	List<Bitmap> listpic=new ArrayList<Bitmap>();
	/**
	 * The three slots are filled in reverse: pic3 goes to index 0, pic2 to 1 and pic1 to 2, so
	 * loads are requested in that order.
	 */
	String[] imageurl=new String[3];
	Tran_galleryAdp adp;
	QueryCarDetailObj carinfo;
	ImageLoader loader;
	/**
	 * This is the display's scaledDensity. Multiplying a size by it and applying the result in
	 * pixels gives an sp size, e.g. 15 * 2.0 = 30 px.
	 */
	float fontScale;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tran_info);
		 this.setTitle("违法详情");
		this.setLeftBtnImg(R.drawable.btn_back_normal);

		// initView and setadpimage both dereference carinfo, so the "info" extra must be present.
		carinfo= (QueryCarDetailObj)getIntent().getSerializableExtra("info");
		fontScale = getResources().getDisplayMetrics().scaledDensity;
		initView();
		loader = ImageLoader.getInstance() ;
		
		
		// init runs before setadpimage, which calls loadImage on the same singleton.
		loader.init(ImageLoaderConfiguration.createDefault(Tran_info.this));
		adp=new Tran_galleryAdp(this, listpic);
		setadpimage();
		
		gallery.setAdapter(adp);
		
		
	}
	public void initView(){
		time=(TextView)this.findViewById(R.id.tran_infortime);
		// 15 * fontScale in pixels is the same as 15 sp, so the text follows the user's font-size
		// setting. The headings below use 17 sp.
		time.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * fontScale);
		place=(TextView)this.findViewById(R.id.tran_inforpalce);
		place.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * fontScale);
		act=(TextView)this.findViewById(R.id.tran_inforact);
		act.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * fontScale);
		faction=(TextView)this.findViewById(R.id.tran_inforfraction);
		faction.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * fontScale);
		section=(TextView)this.findViewById(R.id.tran_inforsection);
		section.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * fontScale);

		gallery=(Gallery)this.findViewById(R.id.tran_inforgallery);

		//空间适配问题 主要还是单位的问题
		TextView tv = (TextView) this.findViewById(R.id.tran_ttime); 
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * fontScale);
		tv=(TextView)this.findViewById(R.id.tran_tadd);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * fontScale);
		tv=(TextView)this.findViewById(R.id.tran_treason);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * fontScale);
		tv=(TextView)this.findViewById(R.id.tran_transum);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * fontScale);
		tv=(TextView)this.findViewById(R.id.tran_tinteralral);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * fontScale);

		
		// The first 16 characters are taken, as in '2015-12-29 08:45'. substring throws if the
		// time string is shorter than that.
		time.setText(fromatdate(carinfo.getTime().substring(0, 16)));
		place.setText(carinfo.getPlace());
		act.setText(carinfo.getAct());
		faction.setText(carinfo.getFaction()+"");
		section.setText(carinfo.getSection()+"");
		
	}

	/**
	 * 格式化时间参数
	 * @param strdata 字符 如 '2015-12-29 00:00'
	 * @return 字符 如'2015年12月29日 00点00分'
	 */
	public static String fromatdate(String strdata){
		String s = "";
		try {
			SimpleDateFormat adf= new SimpleDateFormat("yyyy年MM月dd日 HH点ss分");
			
			// Both patterns read and write the last two digits through the same seconds field, so
			// they pass through unchanged: '2015-12-29 08:45' becomes '2015年12月29日 08点45分'.
			SimpleDateFormat stratdate=new SimpleDateFormat("yyyy-MM-dd HH:ss");
			Date date = stratdate.parse(strdata);
			s = adf.format(date);
		} catch (ParseException e) { }
		
		// If parsing fails, the empty string is returned.
		return s;
	}
	
	public void setadpimage() {
		String url=carinfo.getPic1();
		// A null URL leaves its slot null, and the loop below skips null and empty entries.
		if (url!=null) {
			imageurl[2]=url;
		}
		url=carinfo.getPic2();
		if (url!=null) {
			imageurl[1]=url;
		}
		url=carinfo.getPic3();
		if (url!=null) {
			imageurl[0]=url;
		}
		try {
			for (int i = 0; i < imageurl.length; i++) {
				String urlimage = imageurl[i];
				System.out.println("图片地址"+urlimage);
				if (urlimage!=null&&urlimage.length()>=1) {
					// Loads run asynchronously, so bitmaps are appended in completion order, not
					// slot order. A failed or cancelled load adds nothing, and the gallery just
					// shows fewer pictures.
					ImageLoader.getInstance().loadImage(urlimage, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							Tran_info.this.listpic.add(loadedImage);
							// The adapter reads listpic's size on demand, so it must be notified
							// after each append.
							adp.notifyDataSetChanged();
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
				}
			}
		} catch (Exception e) {
			// Only exceptions thrown while requesting loads reach this catch, not failures
			// reported later to the listener.
			Log.e("图片加载失败", "违法详情图片加载异常");
			e.printStackTrace();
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
