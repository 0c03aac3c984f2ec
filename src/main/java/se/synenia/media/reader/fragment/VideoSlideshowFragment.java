/*
 * Shows a video's embed code inside a WebView on a slideshow page. newInstance creates the
 * fragment and calls init, which passes the video to the parent and keeps it for onCreateView.
 * onCreateView inflates the page layout and, only when a video was set, wraps the embed code in a
 * full-height black HTML page. It then loads that page under a package-based base URL and sends
 * every link navigation out of the WebView to openAppOrBrowser. init must therefore run before the
 * view is created, or the page is returned without a configured WebView.
 */
package se.synenia.media.reader.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.percentlayout.widget.PercentRelativeLayout;

import org.koin.java.KoinJavaComponent;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.SlideshowAdapter;
import se.synenia.media.reader.web.AppLinksKt;
import se.synenia.media.reader.web.PrenlyWebViewUserAgentKt;
import se.synenia.media.reader.web.WebViewUserAgentSuffixProvider;
import se.synenia.prenly.domain.model.Video;

public class VideoSlideshowFragment extends SlideshowFragment {
    /**
     * Log tag used when newInstance catches a failure.
     */
    private static final String TAG = VideoSlideshowFragment.class.getSimpleName();


    /**
     * Assigned only in initializeWebView, so it stays null on pages created without a video.
     */
    private WebView webView = null;
    /**
     * Set by init; when it is null, onCreateView leaves the WebView unconfigured.
     */
    private Video video = null;
    /**
     * Resolved from Koin while the fragment is constructed, which happens inside newInstance's try
     * block, so a lookup failure ends up as a null return there.
     */
    private final WebViewUserAgentSuffixProvider userAgentSuffixProvider = KoinJavaComponent.get(WebViewUserAgentSuffixProvider.class);

    private static String buildBaseUrl(Context context) {
        return "https://" + context.getPackageName();
    }

    /**
     * The combined flags hide the status and navigation bars, keep the layout as if they were
     * hidden, and bring them back only transiently after a swipe.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Depends on webView already being assigned, which is why initializeWebView looks it up
        // before calling this.
        webView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView(PercentRelativeLayout relativeLayout) {
        String html = wrapEmbedCode(video.getEmbedCode());
        webView = relativeLayout.findViewById(R.id.web_view);
        // The user agent suffix is applied before the page is loaded.
        PrenlyWebViewUserAgentKt.applyPrenlyUserAgent(webView, userAgentSuffixProvider.userAgentSuffix());

        hideSystemUi();
        // Loads the wrapped HTML as UTF-8 text with no history URL.
        webView.loadDataWithBaseURL(buildBaseUrl(webView.getContext()), html, "text/html", "UTF-8", null);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A fully transparent background, so only the page's own black CSS background shows.
        webView.setBackgroundColor(0x00000000);
        webView.setWebChromeClient(new WebChromeClient());
        CookieManager.getInstance().acceptCookie();
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // Both overloads hand any non-null URL to openAppOrBrowser and return true, so the WebView
        // never leaves the embed page itself. A null URL returns false and lets the WebView handle
        // it.
        webView.setWebViewClient(new WebViewClient() {
            private void openAppOrBrowser(Uri uri) {
                // getContext is null once the fragment is detached; the link is then dropped,
                // since true is still returned.
                Context context = getContext();
                if (context != null) {
                    AppLinksKt.openAppOrBrowser(context, uri);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                openAppOrBrowser(Uri.parse(url));
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if (uri == null) {
                    return false;
                }
                openAppOrBrowser(uri);
                return true;
            }
        });
    }

    /**
     * Returns null when creation or init throws, so callers must check the result.
     */
    public static VideoSlideshowFragment newInstance(final SlideshowAdapter slideshowAdapter,
                                                     final Video video,
                                                     Spanned description) {
        try {
            VideoSlideshowFragment f = new VideoSlideshowFragment();
            f.init(slideshowAdapter, video, description);
            return f;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * For an embed code such as an iframe tag, the result is html, a style block, body, the iframe
     * and the closing tags. The CSS makes every level fill the height, with no margins, no
     * scrolling and a black background.
     */
    private String wrapEmbedCode(String code) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<style> html, body, div, iframe { height: 100%; overflow: hidden; margin: 0; padding: 0; background-color: black; } iframe { border:none; } body\u00a0{ background-color:black; }</style>");
        builder.append("<body>");
        builder.append(code);
        builder.append("</body></html>");
        return builder.toString();
    }

    /**
     * super.init runs first, then the typed Video is kept for onCreateView.
     */
    public void init(
            final SlideshowAdapter slideshowAdapter, final Video video, Spanned description
    ) {
        super.init(slideshowAdapter, video, description);

        this.video = video;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot set to false because the fragment's returned view is attached
        // by the framework.
        PercentRelativeLayout relativeLayout = (PercentRelativeLayout) inflater.inflate(R.layout.fragment_reader_vimeo_slideshow_page, container, false);

        if (video != null) {
            initializeWebView(relativeLayout);
        }

        return relativeLayout;
    }
}
