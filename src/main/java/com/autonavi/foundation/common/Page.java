/*
 * Base page that keeps its arguments and its last set result, and moves itself on the shared stack
 * held by AMapPageUtil. Opening a page builds it with its no-arg constructor and pushes it.
 * startPage with FLAG_BACK_TO instead pops down to an earlier page and hands that page the result
 * of the page that was directly above it. setResult must therefore be called on that upper page
 * before the pop, since backTo reads the result from the page it removes.
 */
package com.autonavi.foundation.common;

import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;

import java.util.ArrayList;

/**
 * 应用页面的基类
 */
public class Page implements IPageContext {
    public enum ResultType {
        OK, CANCEL
    }

    /** 回到页面栈中从栈顶数第count个页面（count为1即栈顶），结束其上方的页面 */
    public static final int FLAG_BACK_TO = 4;

    /**
     * Starts as an empty bundle, so getArguments never returns null even when a page is opened
     * with a null bundle.
     */
    private PageBundle mArguments = new PageBundle();
    /**
     * While this stays null, backTo delivers nothing to the page below.
     */
    private ResultType mResultType;
    private PageBundle mResultData;

    public PageBundle getArguments() {
        return mArguments;
    }

    @Override
    public void setResult(ResultType resultType, PageBundle data) {
        mResultType = resultType;
        mResultData = data;
    }

    /**
     * 上方页面结束时，它设置的结果由此交给本页面
     */
    public void onResult(int resultCode, ResultType resultType, PageBundle data) {
    }

    @Override
    public void startPage(Class cls, PageBundle bundle) {
        // Flags must equal FLAG_BACK_TO exactly, and in that case cls is ignored; a null bundle or
        // any other flag value opens cls.
        if (bundle != null && bundle.getFlags() == FLAG_BACK_TO) {
            backTo(bundle.getFlagCount());
        } else {
            open(cls, bundle);
        }
    }

    /**
     * requestCode is unused and flags are not checked, so this always pushes a new page.
     */
    @Override
    public void startPageForResult(Class cls, PageBundle bundle, int requestCode) {
        // 结果总是交给下方的页面
        open(cls, bundle);
    }

    /**
     * 创建cls的页面，放到页面栈顶（页面栈为空时亦可）
     */
    public static void open(Class cls, PageBundle bundle) {
        Page page;
        try {
            // Needs an accessible no-arg constructor; reflection failures become
            // IllegalArgumentException, and a class that is not a Page throws ClassCastException.
            page = (Page) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("无法创建页面：" + cls, e);
        }
        if (bundle != null) {
            // The caller's bundle object itself becomes the arguments, so later changes to it show
            // in the page.
            page.mArguments = bundle;
        }
        AMapPageUtil.getPagesStacks().add(new MvpHost(page));
    }

    private static void backTo(int count) {
        ArrayList<IPageController> stack = AMapPageUtil.getPagesStacks();
        // Example: with a stack of 3 and count 2, the target is index 1 and the page above it is
        // index 2. With count 1, the top itself is the target and nothing is removed. A count of 0
        // or above the stack size makes pageAt throw IndexOutOfBoundsException.
        int targetIndex = stack.size() - count;
        Page target = pageAt(stack, targetIndex);
        // Only the page directly above the target supplies a result; pages higher up are dropped
        // without passing theirs on.
        Page above = count > 1 ? pageAt(stack, targetIndex + 1) : null;
        // The page above is fetched first because this clear removes it from the stack.
        stack.subList(targetIndex + 1, stack.size()).clear();
        if (above != null && above.mResultType != null) {
            target.onResult(MvpFramework.resultMvpPageToFramework(above.mResultType), above.mResultType, above.mResultData);
        }
    }

    private static Page pageAt(ArrayList<IPageController> stack, int index) {
        // Every entry must be an MvpHost wrapping a Page, or this throws ClassCastException.
        return (Page) ((MvpHost) stack.get(index)).getPageContext();
    }
}
