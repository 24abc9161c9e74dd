/*
 * Binds a list of upgrade packages to list rows, reusing each row's child views through a
 * ViewHolder kept in the row's tag. Each row shows the package name, the release date with the
 * total resource size, the version code, and a fixed arrow icon.
 */
package com.aj.frame.ps.cs.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aj.frame.daemon.R;
import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.beans.VerResource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：数据适配器
 */
public class VersionListAdapter extends BaseAdapter {
	LayoutInflater inflater = null;

	/**
	 * The passed list itself is kept, not copied; a null argument leaves this empty list, so
	 * getCount returns 0.
	 */
	List<VerPack> list = new ArrayList<VerPack>();

	public VersionListAdapter(Context context, List<VerPack> _list) {

		inflater = LayoutInflater.from(context);
		if (_list != null) {
			this.list = _list;
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever the list order changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its child views; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.abo_opinionback, null);
			holder.icon = (ImageView) convertView.findViewById(R.color.btn_yellow);
			holder.apkname = (TextView) convertView.findViewById(R.color.btn_press);
			holder.apkdate = (TextView) convertView.findViewById(R.color.base_blue);
			holder.apksize = (TextView) convertView.findViewById(R.color.base_blue1);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindView(holder, position);
		return convertView;
	}

	//获取大小
	public String dealSize(long size){
		String result = "0";
		if(size > 0){
			// A size of zero or less gives "0" with no unit.
			double temp = size / 1024.0;
        	// The value is not rounded: 2048 gives "2.0 KB" and 1000 gives "0.9765625 KB".
        	result = String.valueOf(temp) + " KB";
		}
		return result;
	}
	
	// 获取列表内容
	private void bindView(ViewHolder holder, int position) {
		if (list != null && list.size() > 0) {
			VerPack pack = list.get(position);

			String apkname = pack.getBbx().getBbxmc();
			String apkdata = "";
			String versioncode = pack.getBbh();
			// A missing release date leaves the date part empty.
			SimpleDateFormat formate = new SimpleDateFormat("yyyy年MM月dd日");
			if(pack.getFbsj() != null){
				apkdata = formate.format(pack.getFbsj());
			}
			
			// A package with no resource list counts as size 0, which dealSize shows as "0".
			long filelength = 0L;
			if(null != pack){
				List<VerResource> source = pack.getZylb();
				if(null != source){
					for (VerResource verResource : source) {
						filelength += verResource.getWjcd();
					}
				}
			}
			String size = dealSize(filelength);
			holder.apkname.setTextSize(18.0F);
			holder.apkname.setText(apkname);
			// The view named apkdate shows the date and size together, for example "2020年01月05日
			// 2.0 KB", while the view named apksize shows the version code.
			holder.apkdate.setText(apkdata+"  "+size);
			holder.apksize.setText(versioncode);
			holder.icon.setImageResource(R.drawable.abo_arrow1);

		}

	}

	class ViewHolder {
		ImageView icon;
		TextView apkname;
		TextView apkdate;
		TextView apksize;
	}
}
