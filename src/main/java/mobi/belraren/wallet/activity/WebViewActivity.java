/*
 * Opens a URL in an embedded WebView under the app toolbar. The static start methods put the title
 * and url into Intent extras. initView reads the title into a field and wires up the WebView
 * clients, then initData loads the url. The chrome client reads that same title field, so the
 * page's own title reaches the toolbar only when no title was passed. Back presses go back through
 * the WebView history before the screen closes, and onDestroy releases the WebView.
 */
package mobi.belraren.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.SmoothProgressBar;

/**
 * Shows a web page (terms, privacy policy, explorer links, pushed pages) under the app's toolbar.
 * Without a given title the page's own title is shown.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;
    @BindView(R.id.progressBar)
    SmoothProgressBar progressBar;

    private String title;

    /**
     * Passes a null title, so the toolbar later takes each loaded page's own title.
     */
    public static void start(Context context, String url) {
        start(context, null, url);
    }

    public static void start(Context context, String title, String url) {
        start(context, title, url, false);
    }

    /** newTask: started from outside an activity (a push). */
    public static void start(Context context, String title, String url, boolean newTask) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Starting an activity from a context that is not an activity, such as a push receiver,
        // requires FLAG_ACTIVITY_NEW_TASK. From an activity the flag is left off, so the page
        // opens in the current task.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        // The extra keys "title" and "url" must match the ones written in start, or the extras
        // read back as null.
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            toolBar.setTitle(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks and redirects inside this WebView instead of
        // handing them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 as the page loads.
                progressBar.animateProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The check uses the field set in initView, so a null or empty title from start
                // lets every page the user navigates to replace the toolbar text.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    toolBar.setTitle(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // A null or empty url leaves the WebView blank, with no error shown.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Without this, back would close the screen even after the user had followed links inside
        // the page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before the view was bound.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
