/*
 * Goes back through the page stack to a page named by one of several schemes, trying the schemes
 * in order until one matches. Each scheme is first mapped through PageBackScheme and then compared
 * with an ajx matcher or a native one. PageBackUtil runs the stack search, except where the two
 * ...AndStart methods search for ajx pages inline so they can keep the target context. Those two
 * methods then open startAction, unless it names the same page that was just returned to.
 */
package com.autonavi.business.pages.navigation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;
import java.util.List;

public class PageBackImpl implements IPageBack {
    @Override
    public boolean back(List<String> actions, IPageContext context) {
        // Passes a null result type and null data, so PageBackUtil.backTo skips setResult on the
        // page above the target.
        return back(actions, context, null, null);
    }

    @Override
    public boolean backBefore(List<String> actions, IPageContext context) {
        // Passes a null result type and null data, so the matched page gets no setResult.
        return backBefore(actions, context, null, null);
    }

    @Override
    public boolean back(List<String> actions, IPageContext context, Page.ResultType resultType, final PageBundle resultData) {
        // Null or empty input returns false before the stack is read.
        if (context == null || actions == null || actions.size() <= 0) {
            return false;
        }
        boolean isFind = false;
        IPageBackEqual equal;
        String action;
        for (String scheme : actions) {
        	// Empty entries are skipped and do not end the search.
        	if (TextUtils.isEmpty(scheme)) {
        		continue;
        	}
        	
        	// Native schemes listed in PageBackScheme are swapped for their ajx scheme; any other
        	// scheme is used as given.
        	action = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
        	if (action == null) {
        		action = scheme;
        	}
        	
        	// The ajx head picks the matcher: ajx schemes compare path and pageid, and others go
        	// to PageBackNativeEqual.
        	if (action.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
        		equal = new PageBackAjx3Equal();
        	} else {
        		equal = new PageBackNativeEqual();
        	}
        	
            // Schemes are tried in list order and the first one that finds a page wins; later ones
            // are not tried, because a successful backTo has already started the target page.
            isFind = PageBackUtil.backTo(context, action, resultType, resultData, equal);
            if (isFind) {
            	break;
        	}
        }
        return isFind;
    }

    @Override
    public boolean backBefore(List<String> actions, IPageContext context, Page.ResultType resultType, final PageBundle resultData) {
        if (context == null || actions == null || actions.size() <= 0) {
            return false;
        }
        boolean isFind = false;
        IPageBackEqual equal;
        String action;
        for (String scheme : actions) {
        	if (TextUtils.isEmpty(scheme)) {
        		continue;
        	}
        	
        	action = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
        	if (action == null) {
        		action = scheme;
        	}
        	
        	if (action.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
        		equal = new PageBackAjx3Equal();
        	} else {
        		equal = new PageBackNativeEqual();
        	}
        	
            // Same loop as back, but it lands one page below the match. A match on the bottom page
            // counts as not found, so the next scheme is tried.
            isFind = PageBackUtil.backBefore(context, action, resultType, resultData, equal);
            if (isFind) {
            	break;
        	}
        }
        return isFind;
    }
    
    /**
     * Returns to the first matching page like back, then opens startAction unless its page URL
     * equals the one just returned to. The result says whether a page was found, and it is true
     * once an ajx startAction is opened.
     */
    @Override
    public boolean backAndStart(List<String> actions, IPageContext context, final Page.ResultType resultType, final PageBundle resultData, final String startAction){
    	if (context == null || actions == null || actions.size() <= 0) {
            return false;
        }
    	boolean isFind = false;
        IPageContext targetPageContext = null;
        String backPageUrl = "";
        for (String scheme : actions) {
        	if (TextUtils.isEmpty(scheme)) {
        		continue;
        	}
        	
        	String action = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
        	if (action == null) {
        		action = scheme;
        	}
        	
            // The ajx case repeats PageBackUtil.backTo inline so the matched context can be kept
            // in targetPageContext for opening startAction. Unlike backTo, it does not call
            // onResult on an Ajx3Page that is already on top.
            if (action.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            	
            	if (TextUtils.isEmpty(action)) {
            		return false;
            	}
            	 
            	if (context == null) {
            		return false;
            	}
            	PageBackAjx3Equal equal = new PageBackAjx3Equal();
            	
            	 // Each stack entry is cast to MvpHost, so every controller on the stack must be
            	 // one.
            	 ArrayList<IPageController> stack = AMapPageUtil.getPagesStacks();
    	         if (stack == null) {
    	             return false;
    	         }
    	         
    	         Class targetClass = null;
    	         IPageContext iPageContex = null;
    	         // 目标页上方的那一页，由它回传结果
    	         IPageContext prePageContext = null;
    	         int index = 0;
    	         // Walks from the top down, and index counts the pages visited, the match
    	         // included. With [A, B, C, D] and D on top, a match on B gives index 3 and
    	         // prePageContext C.
    	         for(int i = stack.size() - 1; i >= 0; i--) {
    	        	 index++;
    	        	 iPageContex = ((MvpHost) stack.get(i)).getPageContext();
    	        	 if(equal.isEqual(action, iPageContex)) {
    	        		 targetClass = iPageContex.getClass();
    	        		 targetPageContext = iPageContex;
    	        		 break;
    	        	 }
    	        	 prePageContext = iPageContex;
    	         }
    	         
    	         if (targetClass != null) {
    	        	 // The page just above the target carries the result. When the target is on
    	        	 // top, prePageContext is null and no result is set.
    	        	 if(resultType != null && prePageContext != null) {
    	        		 prePageContext.setResult(resultType, resultData);
    	        	 }
    	        	 PageBundle bundle = new PageBundle();
    	        	 bundle.setFlags(Page.FLAG_BACK_TO, index);
    	        	 context.startPage(targetClass, bundle);
    	        	 isFind = true;
    	         }
    	         // Set even when nothing matched. It only matters once isFind is true, because the
    	         // loop then breaks and the value belongs to the matching action.
    	         backPageUrl = PageBackUtil.getAjxPath(action);
            	
            } else {
            	isFind = PageBackUtil.backTo(context, action, resultType, resultData, new PageBackNativeEqual());
            	String actionSplit[] = action.split("\\?");
                if (actionSplit != null && actionSplit.length > 0) {
                	backPageUrl = actionSplit[0];
            	}
            }

            if (isFind) {
            	break;
        	}
        }
        // isSamePage keeps a second copy of the page from opening when startAction points at the
        // page just returned to. Ajx schemes compare decoded path values, and others compare the
        // text before '?'.
        boolean isSamePage = false;
        
        String jumpPageUrl = "";
        if(!TextUtils.isEmpty(startAction)) {
        	if(startAction.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
        		jumpPageUrl = PageBackUtil.getAjxPath(startAction);
        	} else {
        		String[] jumpUrlSplit = startAction.split("\\?");
            	if(jumpUrlSplit != null && jumpUrlSplit.length > 0) {
            		jumpPageUrl = jumpUrlSplit[0];
            	}
        	}
        	
        	if(!TextUtils.isEmpty(jumpPageUrl) && !TextUtils.isEmpty(backPageUrl) && backPageUrl.equals(jumpPageUrl)) {
        		isSamePage = true;
        	} 
        }

        // Nothing is started when no page was found, when the two URLs are equal, or when
        // startAction is empty.
        if(isFind && !isSamePage && !TextUtils.isEmpty(startAction)) {
        	// targetPageContext is set only when an ajx action matched. A native match therefore
        	// starts even an ajx startAction through the scheme intent below.
        	if(startAction.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && targetPageContext != null) {
        		Uri uri = Uri.parse(startAction);
                // The new Ajx3Page gets the path as url and the data value as jsData. A __bv__
                // value, if present, is added to url as an extra query pair.
                String pageUrl = uri.getQueryParameter("path");
                String jsdata = uri.getQueryParameter("data");
                String bv = uri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(bv)) {
                    pageUrl =  pageUrl + "&__bv__=" + bv;
                }
                PageBundle bundle = new PageBundle();
                bundle.putString("url", pageUrl);
                bundle.putObject("jsData", jsdata);
                // Opened from the matched page with request code -1, and true is returned at once.
                targetPageContext.startPageForResult(Ajx3Page.class, bundle, -1);
                return true;
        	} else {
        		// Any other startAction is opened as a scheme intent, and the result is still
        		// isFind.
        		Intent intent = new Intent();
        		intent.setData(Uri.parse(startAction));
        		DoNotUseTool.startScheme(intent);
        	}
        }
    	return isFind;
    }
    
    /**
     * Returns to the page below the first match, like backBefore, then opens startAction the same
     * way as backAndStart. Here targetPageContext is the page below the match, so an ajx
     * startAction is opened from that page.
     */
    @Override
    public boolean backBeforeAndStart(List<String> actions, IPageContext context, Page.ResultType resultType, PageBundle resultData, final String startAction){
    	if (context == null || actions == null || actions.size() <= 0) {
            return false;
        }
    	boolean isFind = false;
        IPageContext targetPageContext = null;
        String backPageUrl = "";
        for (String scheme : actions) {
        	if (TextUtils.isEmpty(scheme)) {
        		continue;
        	}
        	
        	String action = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
        	if (action == null) {
        		action = scheme;
        	}
        	
            if (action.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            	
            	PageBackAjx3Equal equal = new PageBackAjx3Equal();
            	
           	    // As in backAndStart, every stack entry must be an MvpHost.
           	    ArrayList<IPageController> stack = AMapPageUtil.getPagesStacks();
    	        if (stack == null) {
    	            return false;
    	        }
    	         
    	        Class targetClass = null;
    	        IPageContext iPageContex = null;
    	        int index = 0;
    	        // A match at i lands on stack[i - 1] and adds one more to index. With [A, B, C, D]
    	        // and a match on C, index becomes 3 and the target is B. A match on the bottom
    	        // page leaves targetClass null, so the action counts as not found.
    	        for(int i = stack.size() - 1; i >= 0; i--) {
    	        	index++;
    	        	iPageContex = ((MvpHost) stack.get(i)).getPageContext();
    	        	if(equal.isEqual(action, iPageContex)) {
    	        		if(i > 0) {
    	        			index++;
    	        			targetPageContext = ((MvpHost) stack.get(i - 1)).getPageContext();
    	        			targetClass = targetPageContext.getClass();
    	        		}
    	        		break;
    	        	}
    	        }
    	         
    	        if (targetClass != null) {
    	        	 // The matched page gets the result, since it sits directly above the target.
    	        	 if(iPageContex != null && resultType != null) {
    	        		 iPageContex.setResult(resultType, resultData);
    	        	 }
    	        	 PageBundle bundle = new PageBundle();
    	        	 bundle.setFlags(Page.FLAG_BACK_TO, index);
    	        	 context.startPage(targetClass, bundle);
    	        	 isFind = true;
    	        }
    	        backPageUrl = PageBackUtil.getAjxPath(action);
            } else {
            	// Native schemes go through PageBackUtil.backBefore, where a match on the bottom
            	// page also counts as not found.
            	isFind = PageBackUtil.backBefore(context, action, resultType, resultData, new PageBackNativeEqual());
            	String actionSplit[] = action.split("\\?");
                if (actionSplit != null && actionSplit.length > 0) {
                	backPageUrl = actionSplit[0];
            	}
            }

            if (isFind) {
            	break;
        	}
        }
        boolean isSamePage = false;
        
        String jumpPageUrl = "";
        if(!TextUtils.isEmpty(startAction)) {
        	if(startAction.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
        		jumpPageUrl = PageBackUtil.getAjxPath(startAction);
        	} else {
        		String[] jumpUrlSplit = startAction.split("\\?");
            	if(jumpUrlSplit != null && jumpUrlSplit.length > 0) {
            		jumpPageUrl = jumpUrlSplit[0];
            	}
        	}
        	
        	if(!TextUtils.isEmpty(jumpPageUrl) && !TextUtils.isEmpty(backPageUrl) && backPageUrl.equals(jumpPageUrl)) {
        		isSamePage = true;
        	} 
        }

        // Same start step as in backAndStart.
        if(isFind && !isSamePage && !TextUtils.isEmpty(startAction)) {
        	if(startAction.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && targetPageContext != null) {
        		Uri uri = Uri.parse(startAction);
                String pageUrl = uri.getQueryParameter("path");
                String jsdata = uri.getQueryParameter("data");
                String bv = uri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(bv)) {
                    pageUrl = pageUrl + "&__bv__=" + bv;
                }
                PageBundle bundle = new PageBundle();
                bundle.putString("url", pageUrl);
                bundle.putObject("jsData", jsdata);
                targetPageContext.startPageForResult(Ajx3Page.class, bundle, -1);
                return true;
        	} else {
        		Intent intent = new Intent();
        		intent.setData(Uri.parse(startAction));
        		DoNotUseTool.startScheme(intent);
        	}
        }
    	return isFind;
    }
}
