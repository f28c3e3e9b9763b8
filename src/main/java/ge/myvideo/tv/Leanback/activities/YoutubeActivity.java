/*
 * Hosts the YouTube TV web app in a WebView that is created at runtime and added to the bound root
 * layout. After each page load it reports the page URL through a JavaScript bridge named "android"
 * and hides the element with id legend. The first page load also starts a 250 ms timer that pauses
 * every HTML video element. When a reported URL carries a v= parameter, the bridge steps back and
 * opens YoutubePlayerActivity with the extracted ID. Lifecycle and drawer callbacks pause or
 * resume the WebView.
 */
package ge.myvideo.tv.Leanback.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.activity.TvTvActivity;
import ge.myvideo.tv.library.core.H;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeActivity extends TvBaseActivity {
    private static final String TAG = "YoutubeActivity";
    public static final String URL = "https://www.youtube.com/tv";
    /**
     * Built in onCreate with the application context rather than inflated from the layout.
     */
    WebView youtubetv;
    @Bind(R.id.root)
    LinearLayout root;
    /**
     * Set by startPauseHack so that later onPageFinished calls do not inject another interval.
     */
    private boolean pauseHackOn = false;

    {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.youtube;
        trackerText = "YouTube activity";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        H.log(TAG, "onKeyDown() called with: " + "keyCode = [" + keyCode + "], event = [" + event + "]");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreateInit() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before root is used below, since binding is what fills root.
        ButterKnife.bind(this);

        youtubetv = new WebView(getApplicationContext());
        root.addView(youtubetv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        WebSettings settings = youtubetv.getSettings();
        // JavaScript must be on for the bridge call and the scripts injected in onPageFinished.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        youtubetv.setBackgroundColor(0x00000000);
        // Page scripts reach MyJavaScriptInterface as window.android, which the onPageFinished
        // script calls.
        youtubetv.addJavascriptInterface(new MyJavaScriptInterface(), "android");
        youtubetv.setWebViewClient(new WebViewClient() {
            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                H.log(TAG, "onUnhandledKeyEvent() called with: " +
                        "view = [" + view + "], event = [" + event + "]");
                super.onUnhandledKeyEvent(view, event);
                // Only the release of the TV key acts: it opens the TV activity and closes this
                // one.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_TV) {
                        TvTvActivity.startActivity(YoutubeActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                H.log(TAG, "onPageStarted() called with: " + "view = [" + view + "], url = [" + url + "], favicon = [" + favicon + "]");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                H.log(TAG, "shouldOverrideUrlLoading() called with: " + "view = [" + webView + "], url = [" + s + "]");
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hands the current page URL to onUrlChange, which decides whether to switch to
                // the native player.
                view.loadUrl("javascript:window.android.onUrlChange(window.location.href);");
                injectScriptFile(view);
                // The timer is started only once per activity, however many pages finish loading.
                if (!pauseHackOn) {
                    startPauseHack();
                }
            }
        });
        youtubetv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s2, JsResult jsResult) {
                H.log(TAG, "onJsAlert message = " + s2);
                return super.onJsAlert(webView, s, s2, jsResult);
            }
        });
        youtubetv.loadUrl(URL);

        youtubetv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                H.log(TAG, "onKey() called with: " + "v = [" + v + "], keyCode = [" + keyCode + "], event = [" + event + "]");
                // Returning false leaves every key event to the WebView itself.
                return false;
            }
        });


        H.log(TAG, "url = " + "none");
    }

    private void startPauseHack() {
        // Every 250 ms the script calls pause() on each video element, so in-page video stops
        // within about a quarter second of starting.
        youtubetv.loadUrl("javascript:(function() {setInterval(function () {console.log('250');Array.from(document.querySelectorAll('video')).forEach(function (video) {console.log('pause');video.pause()})}, 250)})()");
        pauseHackOn = true;
    }

    private void injectScriptFile(WebView view) {
        // If the page has no element with id legend, the script throws inside the page and nothing
        // is hidden.
        view.loadUrl("javascript:(function() {document.getElementById('legend').style.display = 'none';})()");
        H.log(TAG, "INJECTION DONE");
    }

    @Override
    public void onTvButtonClicked() {
        super.onTvButtonClicked();
        // The WebView is paused before the activity finishes.
        if (youtubetv != null)
            youtubetv.onPause();
        finish();
    }

    @Override
    public boolean onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {
        boolean result = super.onItemClick(parent, view, position, id, drawerItem);
        // Pauses the WebView when any drawer item other than YouTube is chosen; this assumes every
        // drawer item is a PrimaryDrawerItem.
        if (!((PrimaryDrawerItem) drawerItem).getName().equals(getString(R.string.youtube))) {
            youtubetv.onPause();
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (youtubetv != null)
            youtubetv.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (youtubetv != null)
            youtubetv.onResume();
    }


    @Override
    public void onBackPressed() {
        // With history present, each loop pass compares the current entry with the resume surface
        // URL and runs the activity's back handling on a match. The WebView then still steps back
        // one page.
        if (youtubetv != null && youtubetv.canGoBack()) {
            for (int i = 0; i < youtubetv.copyBackForwardList().getSize(); i++) {
                H.log(youtubetv.copyBackForwardList().getCurrentItem().getUrl());
                if (URL.concat("#/surface?c=default&resume").equals(youtubetv.copyBackForwardList().getCurrentItem().getUrl())) {
                    super.onBackPressed();
                }
            }
            youtubetv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public String getYoutubeID(String url) {
        String youtubeID = "";
        final String regex = "v=([a-zA-Z0-9\\_\\-]+)&?";
        Matcher matcher = Pattern.compile(regex).matcher(url);
        if (matcher.find()) {
            youtubeID = matcher.group().replace("v=", "").replace("&", "");
        }
        return youtubeID;
    }

    class MyJavaScriptInterface {
        @JavascriptInterface
        public void onUrlChange(String url) {
            H.log(TAG, "onUrlChange() called with: " + "url = [" + url + "]");
            String youtubeID = getYoutubeID(url);
            H.log(TAG, "onUrlChange " + youtubeID);
            if (!youtubeID.isEmpty()) {
                YoutubeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
                YoutubePlayerActivity.startActivity(YoutubeActivity.this, youtubeID);
            } else {
                H.log(TAG, "regexp fail");
            }
        }
    }


}
