/*
 * Decides whether a stack page is the page a scheme names.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;

/**
 * 判断页面栈中的页面是否与scheme匹配
 */
public interface IPageBackEqual {
    boolean isEqual(String schemeUrl, IPageContext context);
}
