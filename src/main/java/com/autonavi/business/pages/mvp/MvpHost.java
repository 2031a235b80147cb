/*
 * A stack entry that wraps one page context. Page.open creates one per page, and readers cast
 * entries back to MvpHost to reach the page.
 */
package com.autonavi.business.pages.mvp;

import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.foundation.common.IPageContext;

/**
 * 页面栈中的一项，持有它的页面
 */
public class MvpHost implements IPageController {
    private final IPageContext mPageContext;

    public MvpHost(IPageContext pageContext) {
        mPageContext = pageContext;
    }

    public IPageContext getPageContext() {
        return mPageContext;
    }
}
