/*
 * Shows one URL, passed in the launching intent, in a WebView that onCreate builds in code and
 * adds to the bound root layout. The static startActivity helper puts the URL under ARG_URL, and
 * the nested client lets the WebView load that same URL only.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.library.core.H;

public class ActivityWebview extends TvBaseActivity {

    public static final String ARG_URL = "url";
    private static final String TAG = "ActivityWebview";
    @Bind(R.id.root)  LinearLayout root;
    private String urlToLoad;
    WebView webView;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, ActivityWebview.class);
        intent.putExtra(ARG_URL, url);
        H.log(TAG, "startActivity() called with: " + "context = [" + context + "], url = [" + url + "]");
        context.startActivity(intent);
    }

    @Override
    public void onCreateInit() {}

    public ActivityWebview() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_webview;
        trackerText = "WebView activity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // root stays null until this bind runs, so the addView below must come after it.
        ButterKnife.bind(this);
        webView = new WebView(getApplicationContext());
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        // Both -1 values are MATCH_PARENT, so the WebView fills root in width and in height.
        root.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        Intent intent = getIntent();
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new HelloWebViewClient());
        urlToLoad = intent.getStringExtra(ARG_URL);
        H.log("URL", urlToLoad);
        webView.loadUrl(urlToLoad);
    }

    class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks every request as handled, so links to any other URL are not
            // loaded; only the starting URL is loaded again.
            if (url.equals(urlToLoad)) {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
