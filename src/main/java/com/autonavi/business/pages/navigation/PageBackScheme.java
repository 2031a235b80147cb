/*
 * Holds the scheme strings used when going back. It also maps two native page schemes to ajx
 * schemes whose path value names a page script.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.Nullable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName PageBackScheme
 * @Description 定义scheme 
 *
 * 1.调用PageBack内方法时尽量传递ajx类型的scheme, 此处维护的是带有特定参数的scheme
 * 2.此类内的scheme可能是传给ajx端即ajx用到的scheme或者页面的scheme
 */

public class PageBackScheme {
	/**
	 * Its 14 characters are what the parsers in PageBackAjx3Equal and PageBackUtil cut off to
	 * reach the query.
	 */
	public final static String AJX_SCHEME_HEAD = "jlczyyd://ajx?";
	public final static String AJX_SCHEME = "jlczyyd://ajx?path=";
	public final static String AJX_SCHEME_PAGEID = "jlczyyd://ajx?pageid=";
	/** 扫描 **/
	public final static String QR_SCAN = "jlczyyd://qrscan/mainView";
	/** 反馈地址 **/
	public final static String FEEDBACK_LOCATION = "jlczyyd://feedback/location";
	/** 绑定车型 **/
	public final static String CAR_SELECT = "jlczyyd://drive/vehicleSelect";
	
	/**
	 * Filled once when the class loads. Keys are native schemes, and values are ajx schemes with
	 * the page path URL-encoded.
	 */
	private static Map<String, String> sScheme = new HashMap<String, String>();
	static {
		// native scheme与ajx页面scheme的对应关系
		sScheme.put(FEEDBACK_LOCATION, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js"));
		sScheme.put(CAR_SELECT, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js"));
	}
	
	@Nullable
	public static String getAjxSchemeByNativeScheme(String action) {
		if (action == null) {
			return null;
		}
		return sScheme.get(action);
	}
	
}
