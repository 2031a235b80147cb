/*
 * Robolectric tests for the IPageBack service, run against the real manifest, page stack and
 * DoNotUseTool. Each test starts from a stack holding only HomePage and pushes further pages by
 * calling startPage on the current top. It then calls one back variant and checks both the
 * resulting list of page classes and the result the reached page received. Because the stack and
 * the manifest are static, setUp clears the stack and registers the schemes again before every
 * test.
 */
package com.autonavi.business.pages.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.PageManifest;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Uri, Intent and TextUtils are Android classes, so they need Robolectric's runtime on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class PageBackImplTest {
    /**
     * These schemes have no query part, so each one is its own manifest key.
     */
    private static final String HOME = "jlczyyd://test/home";
    private static final String LIST = "jlczyyd://test/list";
    private static final String DETAIL = "jlczyyd://test/detail";

    /**
     * Records the last onResult call; its fields stay 0 or null when no result is delivered. It is
     * public static with an implicit no-arg constructor so that Page.open can create it by
     * reflection.
     */
    public static class HomePage extends Page {
        int code;
        ResultType type;
        PageBundle data;

        @Override
        public void onResult(int resultCode, ResultType resultType, PageBundle data) {
            this.code = resultCode;
            this.type = resultType;
            this.data = data;
        }
    }

    /**
     * Subclassing only reuses the recording fields; native matching compares exact classes, so
     * HOME still matches HomePage alone.
     */
    public static class ListPage extends HomePage {
    }

    public static class DetailPage extends HomePage {
    }

    /**
     * The same shared instance every time, since AMapServiceManager fills its map only once.
     */
    private final IPageBack pageBack = AMapServiceManager.getService(IPageBack.class);
    /**
     * A fresh bundle for each test instance; assertSame then proves that the very object is
     * delivered.
     */
    private final PageBundle data = new PageBundle();

    @Before
    public void setUp() {
        PageManifest manifest = (PageManifest) AMapServiceManager.getService(IPageManifest.class);
        manifest.registerPage(HOME, HomePage.class);
        manifest.registerPage(LIST, ListPage.class);
        manifest.registerPage(DETAIL, DetailPage.class);
        // Clearing must come before the open so that HomePage ends up alone at index 0.
        AMapPageUtil.getPagesStacks().clear();
        DoNotUseTool.startScheme(new Intent(null, Uri.parse(HOME)));
    }

    private static Page page(int index) {
        // Uses the same casts as Page.pageAt; page(0) is the home page.
        return (Page) ((MvpHost) AMapPageUtil.getPagesStacks().get(index)).getPageContext();
    }

    private static Page top() {
        return page(AMapPageUtil.getPagesStacks().size() - 1);
    }

    /** Opens the pages on top of the home page; a String opens an Ajx3Page with that url. */
    private static Page push(Object... pages) {
        for (Object p : pages) {
            if (p instanceof String) {
                PageBundle bundle = new PageBundle();
                bundle.putString("url", (String) p);
                bundle.putString("pageid", "id-" + p);
                top().startPage(Ajx3Page.class, bundle);
            } else {
                top().startPage((Class) p, null);
            }
        }
        return top();
    }

    /**
     * Copies the classes so that they can be compared against an expected list after the stack
     * changes.
     */
    private static List<Class> stack() {
        List<Class> classes = new ArrayList<Class>();
        for (IPageController entry : AMapPageUtil.getPagesStacks()) {
            classes.add(((MvpHost) entry).getPageContext().getClass());
        }
        return classes;
    }

    /**
     * Prefixing the ajx head routes the scheme through ajx matching and through the ajx branch of
     * DoNotUseTool.
     */
    private static String ajx(String query) {
        return PageBackScheme.AJX_SCHEME_HEAD + query;
    }

    @Test
    public void backReturnsToMatchedPageWithResult() {
        // Stack [Home, List, Detail]: going back to HOME pops two pages, and Home receives
        // RESULT_OK, OK and the same data object.
        Page detail = push(ListPage.class, DetailPage.class);
        assertTrue(pageBack.back(Arrays.asList(HOME), detail, Page.ResultType.OK, data));
        assertEquals(Arrays.asList(HomePage.class), stack());
        HomePage home = (HomePage) page(0);
        assertEquals(Activity.RESULT_OK, home.code);
        assertEquals(Page.ResultType.OK, home.type);
        assertSame(data, home.data);
    }

    @Test
    public void backBeforeReturnsToPageBelowMatch() {
        Page detail = push(ListPage.class, DetailPage.class);
        // LIST is at index 1, so backBefore lands on index 0. CANCEL arrives as RESULT_CANCELED.
        assertTrue(pageBack.backBefore(Arrays.asList(LIST), detail, Page.ResultType.CANCEL, data));
        assertEquals(Arrays.asList(HomePage.class), stack());
        HomePage home = (HomePage) page(0);
        assertEquals(Activity.RESULT_CANCELED, home.code);
        assertSame(data, home.data);
    }

    @Test
    public void nothingToMatchGivesFalseAndKeepsStack() {
        Page detail = push(ListPage.class, DetailPage.class);
        // An empty string, a null and an unregistered scheme: none of them match. A null context
        // fails even with the valid HOME, and all six calls must leave the three-page stack
        // unchanged.
        List<String> none = Arrays.asList("", null, "jlczyyd://test/unknown");
        assertFalse(pageBack.back(Arrays.asList(HOME), null));
        assertFalse(pageBack.back(Collections.<String>emptyList(), detail));
        assertFalse(pageBack.back(none, detail));
        assertFalse(pageBack.backBefore(none, detail));
        assertFalse(pageBack.backAndStart(none, detail, null, null, LIST));
        assertFalse(pageBack.backBeforeAndStart(none, detail, null, null, LIST));
        assertEquals(Arrays.asList(HomePage.class, ListPage.class, DetailPage.class), stack());
    }

    @Test
    public void firstMatchingActionWins() {
        Page detail = push(ListPage.class, DetailPage.class);
        // The unknown scheme is skipped and LIST matches first, so HOME is never tried even though
        // it is on the stack.
        assertTrue(pageBack.back(Arrays.asList("jlczyyd://test/unknown", LIST, HOME), detail));
        assertEquals(Arrays.asList(HomePage.class, ListPage.class), stack());
    }

    @Test
    public void backBeforeMatchAtBottomTriesNextAction() {
        Page detail = push(ListPage.class, DetailPage.class);
        // HOME is at the bottom with nothing below it, so DETAIL at index 2 is used next. Its page
        // below is List, which therefore receives the data.
        assertTrue(pageBack.backBefore(Arrays.asList(HOME, DETAIL), detail, Page.ResultType.OK, data));
        assertEquals(Arrays.asList(HomePage.class, ListPage.class), stack());
        assertSame(data, ((HomePage) page(1)).data);
    }

    @Test
    public void ajxPageOnTopGetsResultDirectly() {
        // The matched ajx page is already the top, so nothing is removed and the result lands in
        // Ajx3Page's stored fields.
        Ajx3Page ajx = (Ajx3Page) push("a.page.js");
        assertTrue(pageBack.back(Arrays.asList(ajx("path=a.page.js")), ajx, Page.ResultType.OK, data));
        assertEquals(Arrays.asList(HomePage.class, Ajx3Page.class), stack());
        assertEquals(Page.ResultType.OK, ajx.getAjxResultType());
        assertSame(data, ajx.getAjxResultData());
    }

    @Test
    public void backAndStartOpensAjxPage() {
        // Stack [Home, Ajx a, Detail]: Detail is dropped, a gets the data, then b is opened. Its
        // expected url "b.page.js&__bv__=3" follows DoNotUseTool's concatenation.
        Page detail = push("a.page.js", DetailPage.class);
        assertTrue(pageBack.backAndStart(Arrays.asList(ajx("path=a.page.js")), detail, Page.ResultType.OK, data,
                ajx("path=b.page.js&data=js&__bv__=3")));
        assertEquals(Arrays.asList(HomePage.class, Ajx3Page.class, Ajx3Page.class), stack());
        assertSame(data, ((Ajx3Page) page(1)).getAjxResultData());
        Ajx3Page opened = (Ajx3Page) top();
        assertEquals("b.page.js&__bv__=3", opened.getAjx3Url());
        assertEquals("js", opened.getArguments().getObject("jsData"));
    }

    @Test
    public void backBeforeAndStartOpensNativePageThroughScheme() {
        Page detail = push(ListPage.class, DetailPage.class);
        // Going back before LIST reaches Home. The start scheme's query is stripped for the
        // manifest lookup but copied as id = "7".
        assertTrue(pageBack.backBeforeAndStart(Arrays.asList(LIST), detail, Page.ResultType.OK, data, DETAIL + "?id=7"));
        assertEquals(Arrays.asList(HomePage.class, DetailPage.class), stack());
        assertSame(data, ((HomePage) page(0)).data);
        assertEquals("7", top().getArguments().getString("id"));
    }

    @Test
    public void ajxMatchesByPathPageidOrBoth() throws Exception {
        // The url and pageid contain ':' and '/', so they are URL-encoded to stay single query
        // values. Path alone, pageid alone or both match. A wrong pageid, or a query with neither,
        // fails, and so does the non-ajx home page.
        Page ajx = push("path://x/A.page.js");
        String path = "path=" + URLEncoder.encode("path://x/A.page.js", "UTF-8");
        String pageid = "pageid=" + URLEncoder.encode("id-path://x/A.page.js", "UTF-8");
        PageBackAjx3Equal equal = new PageBackAjx3Equal();
        assertTrue(equal.isEqual(ajx(path), ajx));
        assertTrue(equal.isEqual(ajx(pageid), ajx));
        assertTrue(equal.isEqual(ajx(path + "&" + pageid), ajx));
        assertFalse(equal.isEqual(ajx(path + "&pageid=other"), ajx));
        assertFalse(equal.isEqual(ajx("data=1"), ajx));
        assertFalse(equal.isEqual(ajx(path), page(0)));
    }

    @Test
    public void nativeSchemeInPageBackSchemeFindsAjxPage() {
        // The expected stack shows the PageBackScheme constant matching the Ajx3Page pushed with
        // this path, and Detail above it is popped.
        Page detail = push("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js", DetailPage.class);
        assertTrue(pageBack.back(Arrays.asList(PageBackScheme.FEEDBACK_LOCATION), detail));
        assertEquals(Arrays.asList(HomePage.class, Ajx3Page.class), stack());
    }

    @Test
    public void samePageOrUnregisteredStartOpensNothing() {
        Page detail = push("a.page.js", DetailPage.class);
        // Both calls return true yet open nothing: first the start names the same path as the
        // reached ajx page, then the start is an unregistered scheme.
        assertTrue(pageBack.backAndStart(Arrays.asList(ajx("path=a.page.js")), detail, null, null, ajx("path=a.page.js&data=x")));
        assertEquals(Arrays.asList(HomePage.class, Ajx3Page.class), stack());
        assertTrue(pageBack.backAndStart(Arrays.asList(HOME), top(), null, null, "jlczyyd://test/unknown"));
        assertEquals(Arrays.asList(HomePage.class), stack());
    }

    @Test
    public void ajxStartAfterNativeMatchGoesThroughStartScheme() {
        Page detail = push(ListPage.class, DetailPage.class);
        // With no __bv__, the opened Ajx3Page's url is the path value alone.
        assertTrue(pageBack.backAndStart(Arrays.asList(LIST), detail, null, null, ajx("path=b.page.js")));
        assertEquals(Arrays.asList(HomePage.class, ListPage.class, Ajx3Page.class), stack());
        assertEquals("b.page.js", ((Ajx3Page) top()).getAjx3Url());
    }
}
