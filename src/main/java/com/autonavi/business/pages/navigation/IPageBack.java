/*
 * Back navigation is driven by a list of schemes tried in order, and the first one that matches a
 * page on the stack wins. The "before" variants land on the page below the match, and the result
 * overloads hand resultType and resultData to the page that is reached.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.List;

/**
 * 回退到页面栈中与scheme匹配的页面（或其前一页），并可回传结果、再打开一个页面
 */
public interface IPageBack {
    /**
     * Returns false, leaving the stack untouched, when the context is null or no action matches.
     */
    boolean back(List<String> actions, IPageContext context);

    /**
     * A match with no page below it is skipped and the next action is tried.
     */
    boolean backBefore(List<String> actions, IPageContext context);

    boolean back(List<String> actions, IPageContext context, Page.ResultType resultType, PageBundle resultData);

    boolean backBefore(List<String> actions, IPageContext context, Page.ResultType resultType, PageBundle resultData);

    /**
     * After going back, opens startAction; no page is opened when it names an unregistered scheme
     * or the page that was reached.
     */
    boolean backAndStart(List<String> actions, IPageContext context, Page.ResultType resultType, PageBundle resultData, String startAction);

    boolean backBeforeAndStart(List<String> actions, IPageContext context, Page.ResultType resultType, PageBundle resultData, String startAction);
}
