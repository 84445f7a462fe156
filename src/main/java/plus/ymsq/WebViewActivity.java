package plus.ymsq;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

public class WebViewActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.web_view)
    WebView web_view;


    @BindView(R.id.layout_web)
    LinearLayout layout_web;
    /**
     * Stays null unless the webX5 branch runs, which is why the lifecycle methods check it.
     */
    private AgentWeb mAgentWeb = null;

    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Set from the "form" extra in initData, and empty when that extra is absent.
     */
    private String form = "";
    private String titleName;

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void addListener() {
        // This client serves only the layout's web_view, which the fallback branch of initData
        // uses. The AgentWeb path uses the webViewClient field instead.
        web_view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same view. Returning true tells the WebView the URL
                // was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of going on.
                handler.cancel();//拒绝无效证书
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Inline HTML keeps the title from the extra; only a loaded URL replaces it with
                // the page's own title, or with 详情 when that title is empty.
                if (!isUrl) {
                    return;
                }
                //当页面结束之后需要判断title
                if (!TextUtils.isEmpty(web_view.getTitle())) {
                    titleBar.setTitle(web_view.getTitle());
                } else {
                    titleBar.setTitle("详情");
                }
            }
        });
    }

    @Override
    protected void initView() {
        setImmerseLayout(true, -1);

        Bundle bundle = getIntent().getExtras();
        // Without extras the title bar keeps its layout default, and initData returns early in the
        // same way.
        if (bundle == null) {
            return;
        }

        titleName = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleName)) {
            titleBar.setTitle(titleName);
        } else {
            titleBar.setTitle("详情");
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // A missing content gives placeholder text and a missing webType gives webX5, so a caller
        // passing only title and content gets the AgentWeb renderer.
        String content = bundle.getString("content", "这是一段关于后台来的图文详情...");
        String webType = bundle.getString("webType", "webX5");
        String key = bundle.getString("key", "");
        form = bundle.getString("form", "");

        // A non-empty key skips every renderer and leaves only the title bar. An explicitly empty
        // content does the same.
        if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(content)) {

            if ("webX5".equals(webType)) {
                //不使用布局中的webview,使用AgentWeb加载H5
                web_view.setVisibility(View.GONE);
                webX5Load(content);
            } else if ("txt".equals(webType)) {
                //纯txt
                scrollView.setVisibility(View.VISIBLE);
                tvContent.setText(content);
            } else {
                //使用布局中的webview
                web_view.setVisibility(View.VISIBLE);
                webViewLoad(content);
            }

        }

    }

    /**
     * Shared by both page-finish handlers, and set to true only just before a URL load.
     */
    private boolean isUrl;

    /**
     * Given to AgentWeb in webX5Load. It leaves URL loading to the library and changes the title
     * to 详情 only when the page has no title or reports about:blank; otherwise the title from the
     * extra stays.
     */
    WebViewClient webViewClient = new com.just.agentweb.WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isUrl) {
                return;
            }
            if (TextUtils.isEmpty(view.getTitle()) || "about:blank".equals(view.getTitle())) {
                titleBar.setTitle("详情");
            }
        }
    };

    private void webX5Load(String content) {
        // AgentWeb creates its own WebView inside layout_web, which is why the layout's one is
        // hidden.
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(layout_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#4082FB"))
                .setWebViewClient(webViewClient).createAgentWeb().ready().get();

        // A wide viewport with overview mode fits pages that declare a wide width to the screen on
        // first display.
        mAgentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);

        if (content.indexOf("http://") == 0 || content.indexOf("https://") == 0) {
            isUrl = true;
            mAgentWeb.getUrlLoader().loadUrl(content);
        } else {
            // The base and history URLs are empty, and the content is wrapped by getHtmlData
            // first.
            mAgentWeb.getUrlLoader().loadDataWithBaseURL("", getHtmlData(content), "text/html", "UTF-8", "");
        }
    }

    private void webViewLoad(String content) {
        web_view.setScrollContainer(false);
        web_view.setScrollbarFadingEnabled(false);
        web_view.setVerticalScrollBarEnabled(false);
        web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = web_view.getSettings();
        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        //设置自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //它的内容将自动缩放到页面上
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //不显示webview缩放按钮
        webSettings.setBuiltInZoomControls(false);
        //不支持缩放
        webSettings.setSupportZoom(false);
        // Servers receive the default user agent with "/qssd" appended.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/qssd");
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAppCacheEnabled(false);

        // Uses the same prefix test as webX5Load, so both web renderers decide URL versus HTML the
        // same way.
        if (content.indexOf("http://") == 0 || content.indexOf("https://") == 0) {
            isUrl = true;
            web_view.loadUrl(content);
        } else {
            web_view.loadDataWithBaseURL("", getHtmlData(content), "text/html", "UTF-8", "");
        }

    }


    @OnClick({R.id.btn_title_left})
    public void OnClick(View view) {
        // Only the title bar's left button is bound, so the default branch is never taken through
        // this binding.
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport disables user scaling, and the style caps images at full width with auto
        // height so they scale down in proportion. break-all lets long unbroken strings wrap.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%; height:auto;}</style></head><body style=\"margin: 0; padding: 15; word-wrap:break-word; word-break:break-all;\">";
        String end = "</body></html>";
        // For example, "<p>Hi</p>" becomes head + "<p>Hi</p>" + "</body></html>". Nothing is
        // escaped, so content must already be HTML or plain text meant to render as HTML.
        return head + bodyHTML + end;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        // Only the AgentWeb path has lifecycle calls passed on here; the layout's WebView gets no
        // pause or resume calls.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Lets AgentWeb tear down the WebView it created before the activity itself is destroyed.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

}
