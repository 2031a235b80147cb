/*
 * Does the stack work for going back. It searches the page stack from the top for the first page a
 * matcher accepts, then sets the result on the page being left. It then asks the source page to
 * start the target class with FLAG_BACK_TO and a count of pages. It also holds the ajx matching
 * rule and the path parser used by the matchers and PageBackImpl.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.Ajx3PageInterface;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.net.URLDecoder;
import java.util.ArrayList;

class PageBackUtil {
	private final static String TAG = "PageBackImpl";

	/**
	 * 根据scheme查找相应的类
	 * 
	 * @param scheme 对应type
	 */
	public final static Class findClassByScheme(String scheme){
		// Looks the scheme up in the page manifest service; an unknown scheme is logged and gives
		// null.
		IPageManifest manifest = AMapServiceManager.getService(IPageManifest.class);
		Class cls = manifest.getPage(scheme);
		if (cls == null) {
			Logs.e(TAG, "不存在Action为：" + scheme + "的Page");
			return null;
		}
		return cls;
	}
	
	/**
	 * 回退到与scheme匹配的页面
	 * 
	 * @param scheme 目标页scheme
	 * @param type 目标页是否有返回结果
	 * @param data 向目标页返回的数据
	 */
	public final static boolean backTo(IPageContext sourcePage, String scheme, Page.ResultType type, final PageBundle data, IPageBackEqual equal){
		if (TextUtils.isEmpty(scheme) || sourcePage == null) {
			return false;
		}
	
		ArrayList<IPageController> stack = AMapPageUtil.getPagesStacks();
		if (stack == null) {
			return false;
		}
		
		Class targetClass = null;
		int index = 0;
		int targetIndex = -1;
		IPageContext iPageContex = null;
		// 目标页上方的那一页，由它回传结果
		IPageContext prePageContext = null;
		// index counts pages from the top through the match. With [A, B, C, D] and D on top, a
		// match on B gives index 3, targetIndex 1 and prePageContext C. A null matcher never
		// matches.
		for(int i = stack.size() - 1; i >= 0; i--) {
			index++;
			iPageContex = ((MvpHost) stack.get(i)).getPageContext();
			
			if(equal != null && equal.isEqual(scheme, iPageContex)) {
				targetClass = iPageContex.getClass();
				targetIndex = i;
				break;
			}
			prePageContext = iPageContex;
		}
		
		if (targetClass != null) {
			// When the target is already on top, no page above it can carry the result, so an
			// Ajx3Page target gets it through onResult instead. prePageContext is null here, so
			// the setResult below is skipped.
			if (targetIndex == stack.size() - 1) {
				if (iPageContex instanceof Ajx3Page) {
					((Ajx3Page) iPageContex).onResult(MvpFramework.resultMvpPageToFramework(type), type, data);
				}
			}
			if(type != null && prePageContext != null) {
				prePageContext.setResult(type, data);
			}
			PageBundle bundle = new PageBundle();
			bundle.setFlags(Page.FLAG_BACK_TO, index);
			sourcePage.startPage(targetClass, bundle);
			return true;
		}
		
		return false;
	}
	
	/**
	 * 回退到与scheme匹配页面的前一页
	 * 
	 * @param scheme 匹配页scheme
	 * @param type 是否有返回结果
	 * @param data 返回的数据
	 */
	public final static boolean backBefore(IPageContext sourcePage, String scheme, Page.ResultType type, final PageBundle data, IPageBackEqual equal){
		if (TextUtils.isEmpty(scheme) || sourcePage == null) {
			return false;
		}
	
		ArrayList<IPageController> stack = AMapPageUtil.getPagesStacks();
		if (stack == null) {
			return false;
		}
		
		Class targetClass = null;
		int index = 0;
		IPageContext iPageContex = null;
		for(int i = stack.size() - 1; i >= 0; i--) {
			index++;
			iPageContex = ((MvpHost) stack.get(i)).getPageContext();
			if(equal != null && equal.isEqual(scheme, iPageContex)) {
				// A match at i = 0 has no page beneath it, so targetClass stays null and false is
				// returned.
				if(i > 0) {
					index++;
					targetClass = ((MvpHost) stack.get(i - 1)).getPageContext().getClass();
				}
				break;
			}
		}
		
		if (targetClass != null) {
			// The matched page is the one just above the target, so it carries the result.
			if(iPageContex != null && type != null) {
				iPageContex.setResult(type, data);
			}
			PageBundle bundle = new PageBundle();
			// index counts the matched page plus one more. With [A, B, C, D] and a match on D,
			// index is 2 and the target is C.
			bundle.setFlags(Page.FLAG_BACK_TO, index);
			Logs.d("AmapPage", "startPage index=" + index);
			sourcePage.startPage(targetClass, bundle);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Contexts that are not Ajx3PageInterface never match. When both url and pageid are given,
	 * both must equal the page's values. When only one is given, only that one is compared, and
	 * when neither is given the result is false.
	 */
	static final boolean isAjx3PageEqual(@NonNull IPageContext iPageContex, String url, String pageid) {
		if(iPageContex != null && iPageContex instanceof Ajx3PageInterface) {
			Ajx3PageInterface target = (Ajx3PageInterface)iPageContex;
			if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pageid)) {
				if(pageid.equals(target.getAjxPageId()) && url.equals(target.getAjx3Url())) {
					return true;
				}
			} else if(!TextUtils.isEmpty(pageid) && TextUtils.isEmpty(url)) {
				if(pageid.equals(target.getAjxPageId())) {
					return true;
				}
			} else if(!TextUtils.isEmpty(url) && TextUtils.isEmpty(pageid)) {
				if(url.equals(target.getAjx3Url())) {
					return true;
				}
			}
		}
		return false;
	}
	
	static String getAjxPath(String scheme) {
		if (scheme == null) {
    		return null;
    	}
    	
    	String url = null;
        // Parses the query the same way as PageBackAjx3Equal but stops at the first path= entry.
        // It returns null when the scheme lacks the ajx head or has no path. The value is
        // URL-decoded, so path=a%2Fb gives a/b.
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && scheme.length() > 14) {
            String param = scheme.substring(14);
            if (param == null) {
                return null;
            }
            String[] paramArray = param.split("&");
            if (paramArray != null && paramArray.length > 0) {
                for (String p : paramArray) {
                    if (p.startsWith("path=")) {
                        url = p.substring(5);
                        break;
                    }
                }
            } else {
                return null;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            url = URLDecoder.decode(url);
        }
        return url;
	} 
}
