/*
 * Builds a VerQuery for one installed version pack. The query gets the pack's version number,
 * software id and series id, this device's model and Android version, and the region and
 * user-group codes from CommonData.
 */
package com.aj.frame.ps.cs.beans;

import android.os.Build;

import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.beans.VerQuery;
import com.aj.frame.ps.cs.util.CommonData;

/**
 * 由已安装软件的版本包信息和本机信息生成适用版本查询条件.
 */
public class VerQueryFilterFactory {

	public VerQuery creatVQuery(VerPack vp) {
		VerQuery vq = new VerQuery();
		vq.setBbh(vp.getBbh());
		vq.setRjid(vp.getBbx().getBbxm().getRjid());
		vq.setBbxid(vp.getBbx().getBbxid());
		vq.setZdxh(Build.MODEL);
		vq.setCzxtdm("Android");
		vq.setCzxtbb(Build.VERSION.RELEASE);
		vq.setSydqdm(CommonData.Region);
		vq.setSyrq(CommonData.Syrq);
		// Operator and device id are set only after CommonData.getInstance has read the phone.
		// Before that they stay unset.
		if (CommonData.mobile != null) {
			vq.setYysdm(CommonData.mobile.getYys());
			vq.setZdch(CommonData.mobile.getImsi());
		}
		return vq;
	}
}
