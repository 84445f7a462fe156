/*
 * Robolectric tests for WebViewActivity, driven only by the title, content, webType and key
 * extras. With no webType the content goes into an AgentWeb view inside layout_web. With webType
 * txt it shows as plain text, and with any other webType it loads in the layout's web_view. A URL
 * loads as a page and other content is wrapped as HTML. The tests also check when the title bar
 * falls back to 详情.
 */
package plus.ymsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String URL = "http://web.example/index.html";

    /** Opens the screen with the given extras, as name and value pairs. */
    private static ActivityController<WebViewActivity> open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // Extras go in pairs, so an odd count throws when extras[i + 1] runs past the end. Every
        // value is put as a String.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the screen through create, start and resume, so the content has already
        // been loaded when the controller returns.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    private static String title(WebViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The WebView that AgentWeb put into layout_web, or null when there is none. */
    private static WebView agentWebView(WebViewActivity activity) {
        // AgentWeb adds one frame to layout_web, and the WebView is that frame's first child, so
        // two getChildAt(0) steps reach it.
        ViewGroup frame = (ViewGroup) activity.layout_web.getChildAt(0);
        return frame == null ? null : (WebView) frame.getChildAt(0);
    }

    private static WebView pageTitled(WebViewActivity activity, String title) {
        WebView page = new WebView(activity);
        page.loadUrl(title); // Robolectric's WebView reports the loaded URL as the page title.
        return page;
    }

    @Test
    public void titleComesFromExtraOrFallsBack() {
        assertEquals("用户协议", title(open("title", "用户协议", "webType", "txt").get()));
        // An empty title extra falls back to 详情, while having no title extra at all leaves the
        // title empty, as checked below.
        assertEquals("详情", title(open("title", "", "webType", "txt").get()));
        WebViewActivity bare = open().get();
        assertEquals("", title(bare));
        assertNull(agentWebView(bare));
    }

    @Test
    public void webX5LoadsUrlInAgentWebAndForwardsLifeCycle() {
        ActivityController<WebViewActivity> controller = open("title", "t", "content", URL);
        WebViewActivity activity = controller.get();
        WebView agent = agentWebView(activity);
        // With no webType, the layout's own web_view is hidden and the page goes to AgentWeb
        // instead.
        assertEquals(View.GONE, activity.web_view.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) agent.getParent()).getLayoutParams().height);
        assertEquals(URL, shadowOf(agent).getLastLoadedUrl());
        assertSame(activity.webViewClient, shadowOf(agent).getWebViewClient());
        assertTrue(agent.getSettings().getUseWideViewPort() && agent.getSettings().getLoadWithOverviewMode());
        // Each controller step has to reach the AgentWeb WebView, which shows that the activity
        // forwards pause, resume and destroy to AgentWeb's life cycle.
        controller.pause().resume().destroy();
        assertTrue(shadowOf(agent).wasOnPauseCalled() && shadowOf(agent).wasOnResumeCalled());
        assertTrue(shadowOf(agent).wasDestroyCalled());
    }

    @Test
    public void webX5WrapsHtmlFragment() {
        WebView agent = agentWebView(open("content", "<p>hi</p>").get());
        // Content that is not a URL goes through loadDataWithBaseURL, wrapped in a full HTML page
        // with a viewport meta tag and a break-all body.
        String html = shadowOf(agent).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<html><head><meta name=\"viewport\""));
        assertTrue(html.endsWith("word-break:break-all;\"><p>hi</p></body></html>"));
    }

    @Test
    public void agentWebPageFinishedFallsBackOnlyForUntitledUrlPages() {
        WebViewActivity activity = open("title", "t", "content", URL).get();
        // A real page title leaves the extra's title "t" in place.
        activity.webViewClient.onPageFinished(pageTitled(activity, "Page"), URL);
        assertEquals("t", title(activity));
        // A page titled about:blank counts as untitled, so the bar falls back to 详情.
        activity.webViewClient.onPageFinished(pageTitled(activity, "about:blank"), URL);
        assertEquals("详情", title(activity));
        // The title is reset first so that the empty-title case below is shown to fall back on its
        // own.
        activity.titleBar.setTitle("t");
        activity.webViewClient.onPageFinished(pageTitled(activity, ""), URL);
        assertEquals("详情", title(activity));

        WebViewActivity html = open("title", "t", "content", "<p>hi</p>").get();
        // For HTML content the fallback does not apply, even when the page title is empty.
        html.webViewClient.onPageFinished(pageTitled(html, ""), "");
        assertEquals("t", title(html));
    }

    @Test
    public void txtShowsPlainText() {
        WebViewActivity activity = open("webType", "txt", "content", "<b>plain</b>").get();
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
        // txt shows the content as it is, and its markup is not parsed.
        assertEquals("<b>plain</b>", activity.tvContent.getText().toString());
    }

    @Test
    public void otherWebTypeLoadsInLayoutWebView() {
        WebViewActivity activity = open("webType", "web", "content", URL).get();
        WebSettings settings = activity.web_view.getSettings();
        assertEquals(View.VISIBLE, activity.web_view.getVisibility());
        assertTrue(settings.getUserAgentString().endsWith("/qssd"));
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertEquals(URL, shadowOf(activity.web_view).getLastLoadedUrl());
        assertNull(agentWebView(activity));

        WebView html = open("webType", "web", "content", "<p>hi</p>").get().web_view;
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("<p>hi</p></body>"));
    }

    @Test
    public void layoutWebViewClientFollowsLinksRefusesSslAndCopiesTitle() {
        WebViewActivity activity = open("title", "t", "webType", "web", "content", URL).get();
        WebViewClient client = shadowOf(activity.web_view).getWebViewClient();
        // The client handles a link by loading the new URL into the same web_view.
        client.shouldOverrideUrlLoading(activity.web_view, "http://web.example/2.html");
        assertEquals("http://web.example/2.html", shadowOf(activity.web_view).getLastLoadedUrl());

        // A one-element array lets the anonymous handler record the call, because a local variable
        // it captures must be effectively final.
        boolean[] cancelled = {false};
        client.onReceivedSslError(activity.web_view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        // The client cancels the load on an SSL error, even when the SslError passed is null.
        assertTrue(cancelled[0]);

        client.onPageFinished(activity.web_view, URL);
        // The title is copied from the web view. Robolectric reports that as the last loaded URL,
        // here the 2.html page from the link above, so the extra's "t" is replaced.
        assertEquals("http://web.example/2.html", title(activity));
        // Loading an empty URL makes the view's title empty, which falls back to 详情.
        activity.web_view.loadUrl("");
        client.onPageFinished(activity.web_view, "");
        assertEquals("详情", title(activity));

        WebViewActivity html = open("title", "t", "webType", "web", "content", "<p>hi</p>").get();
        shadowOf(html.web_view).getWebViewClient().onPageFinished(html.web_view, "");
        assertEquals("t", title(html));
    }

    @Test
    public void keyOrEmptyContentLoadsNothingAndMissingContentShowsDefault() {
        // With a key extra, or with empty content, no AgentWeb view is built.
        assertNull(agentWebView(open("key", "k", "content", URL).get()));
        assertNull(agentWebView(open("content", "").get()));
        WebViewActivity missing = open("webType", "txt").get();
        // Without a content extra, the text falls back to this built-in placeholder.
        assertEquals("这是一段关于后台来的图文详情...", missing.tvContent.getText().toString());
    }

    @Test
    public void backButtonClosesScreen() {
        WebViewActivity activity = open("content", URL).get();
        // btn_title_left comes from BaseTitleBar's layout, and clicking it finishes the activity.
        activity.findViewById(R.id.btn_title_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
