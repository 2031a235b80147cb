/*
 * Matches a page context against an ajx scheme: the path and pageid values are read from the
 * scheme's query, URL-decoded, and passed to PageBackUtil.isAjx3PageEqual, which does the
 * comparison.
 */
package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

import java.net.URLDecoder;

/**
 * @ClassName PageBackAjx3Equal
 * @Description AjxPage相等类
 *
 */

public class PageBackAjx3Equal implements IPageBackEqual {
    @Override
    public boolean isEqual(String schemeUrl, IPageContext context) {
		String url = null;
	    String pageid = null;
    	if (context == null || TextUtils.isEmpty(schemeUrl)) {
    		return false;
    	}
        if (schemeUrl.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && schemeUrl.length() > 14) {
            String param = schemeUrl.substring(14);
            if (param == null) {
                return false;
            }
            String[] paramArray = param.split("&");
            if (paramArray != null && paramArray.length > 0) {
                // If a key repeats, its last value wins.
                for (String p : paramArray) {
                    if (p.startsWith("path=")) {
                        url = p.substring(5);
                    } else if (p.startsWith("pageid=")) {
                        pageid = p.substring(7);
                    }
                }
            } else {
                return false;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            url = URLDecoder.decode(url);
        }
        if (!TextUtils.isEmpty(pageid)) {
            pageid = URLDecoder.decode(pageid);
        }
        return PageBackUtil.isAjx3PageEqual(context, url, pageid);
    }
}
