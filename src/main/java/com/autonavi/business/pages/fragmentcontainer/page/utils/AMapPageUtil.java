/*
 * Holds the one page stack shared by Page, the back logic and the tests.
 */
package com.autonavi.business.pages.fragmentcontainer.page.utils;

import com.autonavi.business.pages.framework.IPageController;

import java.util.ArrayList;

public class AMapPageUtil {
    /** 应用唯一的页面栈，栈底在前，栈顶在后 */
    private static final ArrayList<IPageController> sPagesStacks = new ArrayList<IPageController>();

    public static ArrayList<IPageController> getPagesStacks() {
        // Returns the live list itself, so callers push, pop and clear the stack through it.
        return sPagesStacks;
    }
}
