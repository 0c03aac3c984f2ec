/*
 * Abstract base fragment that shows one reader page as template HTML in a WebView. onCreateView
 * resolves the page, issue and context issue identifier, either from an earlier setPage call or
 * from a ReadingModeActivity host via the "pagePosition" argument. It then sets up the WebView,
 * builds the nested WebViewClient from the host's template cache and loads the HTML if the
 * subclass's initWebView returns true. The WebView stays hidden behind a progress bar until
 * loading finishes. The nested JavaScript interface class moves calls from page script onto the
 * main thread to change section or article, open the replica view or share the article.
 */
package se.synenia.media.reader.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.koin.java.KoinJavaComponent;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.ArticleReaderActivity;
import se.synenia.media.reader.activity.ReadingModeActivity;
import se.synenia.media.reader.activity.TemplateReadingModeActivity;
import se.synenia.media.reader.event.MediaFetchedEvent;
import se.synenia.media.reader.replica.screens.ReplicaActivity;
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.media.reader.web.AppLinksKt;
import se.synenia.media.reader.web.PrenlyWebViewUserAgentKt;
import se.synenia.media.reader.web.WebViewUserAgentSuffixProvider;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.Page;

import unnamed.Logger;

public abstract class HtmlViewPageFragment extends BaseFragment {

    /**
     * Package-visible name for the JavaScript interface namespace, shared with other classes in
     * this package.
     */
    static final String JAVASCRIPT_INTERFACE_NAMESPACE = "SyneniaReader";

    /**
     * Resolved through Koin when the fragment is constructed and used to extend the WebView user
     * agent in onCreateView.
     */
    private final WebViewUserAgentSuffixProvider userAgentSuffixProvider =
        (WebViewUserAgentSuffixProvider) KoinJavaComponent.get(WebViewUserAgentSuffixProvider.class);

    private Page page;
    private Issue issue;
    private WebView webView;
    private ProgressBar progressBar;
    private IssueIdentifier contextIssueIdentifier;

    public final Page getPage() {
        return page;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        // A page given through setPage takes precedence. The arguments are read only when no page
        // is set yet, and only a ReadingModeActivity host can supply the page, issue and context
        // identifier.
        if (page == null && arguments != null) {
            int pagePosition = arguments.getInt("pagePosition");
            if (getActivity() instanceof ReadingModeActivity) {
                page = ((ReadingModeActivity) getActivity()).getPageByPosition(pagePosition);
                contextIssueIdentifier = ((ReadingModeActivity) getActivity()).getContextIssueIdentifier();
                issue = ((ReadingModeActivity) getActivity()).getIssue();
            }
        }

        View view = inflater.inflate(R.layout.fragment_html_page, container, false);
        webView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.progress_bar);
        // Hidden until onPageFinished swaps the two views, so a half-rendered page is never shown.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The smallest initial scale, together with overview mode and a wide viewport, lets the
        // page start zoomed out to fit its width.
        webView.setInitialScale(1);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        PrenlyWebViewUserAgentKt.applyPrenlyUserAgent(webView, userAgentSuffixProvider.userAgentSuffix());

        if (page != null) {
            // Must run after webView and progressBar are assigned, because the client keeps both
            // and toggles them when loading finishes.
            WebViewClient webViewClient = createWebViewClient();
            // Null when the host activity or the issue is missing, in which case nothing is loaded
            // and the progress bar stays up.
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);

                TemplateReadingModeActivity templateReadingModeActivity = (TemplateReadingModeActivity) getActivity();
                if (templateReadingModeActivity != null) {
                    webView.setWebChromeClient(templateReadingModeActivity.getChromeClient());
                }

                // The subclass can set up the WebView and return false to stop this default load,
                // for example to load content itself.
                if (initWebView(page, webView, webViewClient)) {
                    webView.loadDataWithBaseURL(webViewClient.baseUrl, webViewClient.getHtml(), "text/html", "UTF-8", null);
                }
            }
        }
        return view;
    }

    /**
     * Reads the template checksum from the issue by the page's template name and uses it to locate
     * the template directory for the page's title. The HTML comes from the host's template cache
     * and may be null; getHtml covers that case.
     */
    private WebViewClient createWebViewClient() {
        TemplateReadingModeActivity templateReadingModeActivity = (TemplateReadingModeActivity) getActivity();
        if (templateReadingModeActivity != null && this.issue != null) {
            String templateChecksum = this.issue.getTemplateChecksum(page.getTemplateName());
            // Using the template directory as base URL makes relative paths in the HTML resolve
            // against the template's files.
            String baseUrl = "file://" + StorageUtils.getTemplateDir(page.getTitleId(), templateChecksum);

            String html = templateReadingModeActivity.getTemplateCache().getHtml(page);
            return new WebViewClient(baseUrl, html, webView, progressBar);
        }

        return null;
    }

    /**
     * Forwards every fetched media to the subclass without checking which media it concerns;
     * onMediaUpdated has to filter.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(MediaFetchedEvent event) {
        onMediaUpdated(event.getMedia());
    }

    public abstract void onMediaUpdated(Media media);

    public abstract boolean initWebView(Page page, WebView webView, WebViewClient webViewClient);

    @Override
    public void onResume() {
        super.onResume();

        // Each time the fragment resumes, an ArticleReaderActivity host is told that an HTML page
        // is on screen; other hosts are left alone.
        Context activity = getContext();
        if (activity instanceof ArticleReaderActivity) {
            ((ArticleReaderActivity) activity).onHtmlPageDisplayed();
        }
    }

    /**
     * Also takes the issue from the page, so page must not be null. If called before onCreateView,
     * it stops the arguments from being read there.
     */
    public void setPage(Page page) {
        this.page = page;
        this.issue = page.getIssue();
    }

    public class MustacheFragmentJavascriptInterface {

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void goToSection(final int position) {
            Dispatch.async.main(() -> navigateToSection(position));
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void goToArticle(final int articleId) {
            Dispatch.async.main(() -> navigateToArticle(articleId));
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void openReplicaForArticle(int articleId) {
            Dispatch.async.main(() -> startReplicaForArticle());
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void shareArticle(int articleId) {
            Dispatch.async.main(() -> shareArticleAction());
        }

        /**
         * Does nothing if the fragment is already detached, since getActivity then returns null.
         */
        private void navigateToSection(int i) {
            TemplateReadingModeActivity readingModeActivity = (TemplateReadingModeActivity) getActivity();
            if (readingModeActivity != null) {
                readingModeActivity.setCurrentSection(i, false);
            }
        }

        private void navigateToArticle(int articleId) {
            TemplateReadingModeActivity readingModeActivity = (TemplateReadingModeActivity) getActivity();
            if (readingModeActivity != null) {
                readingModeActivity.setCurrentArticle(articleId, false);
            }
        }

        /**
         * Works only on article pages, and takes the article from this fragment's page. Starts the
         * replica screen with the context issue identifier, the issue's identifier and an Article
         * destination holding that article's id.
         */
        private void startReplicaForArticle() {
            Page page = getPage();
            if (page.isArticle()) {
                Article article = page.getArticle();
                Context activity = getActivity();
                if (activity != null) {
                    Intent intent =
                        ReplicaActivity.startActivityWithDestinationIntent(
                            activity,
                            getContextIssueIdentifier(HtmlViewPageFragment.this),
                            HtmlViewPageFragment.getIssue(HtmlViewPageFragment.this).getIdentifier(),
                            new ReplicaSubDestination.Article(article.getId()));
                    activity.startActivity(intent);
                }
            }
        }

        /**
         * Works only on article pages, and only when hosted by an ArticleReaderActivity, which
         * does the sharing with this fragment's issue.
         */
        private void shareArticleAction() {
            Page page = getPage();
            if (page.isArticle()) {
                Article article = page.getArticle();
                Context context = getContext();
                if (context instanceof ArticleReaderActivity) {
                    ((ArticleReaderActivity) context).shareArticle(getIssue(HtmlViewPageFragment.this), article);
                }
            }
        }

    }

    /**
     * WebViewClient that loads the page's template html and hands external links to other apps.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        /**
         * Base URL for the template HTML; the fragment and this client both reuse it to reload the
         * same content.
         */
        public final String baseUrl;
        private final String html;
        private final WebView webView;
        private final ProgressBar mProgressBar;

        public WebViewClient(String baseUrl, String html, WebView webView, ProgressBar progressBar) {
            this.baseUrl = baseUrl;
            this.html = html;
            this.webView = webView;
            this.mProgressBar = progressBar;
        }

        /**
         * @return The template html, or a failure message if none was available.
         */
        public String getHtml() {
            // Substitutes a string resource when the template cache returned no HTML, so the
            // WebView always gets something to render.
            return this.html == null ? HtmlViewPageFragment.this.getString(se.synenia.media.reader.base.R.string.webview_template_failed) : this.html;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reassigns each media div's inline background image to its own value, which makes the
            // browser apply that style again after the page loads.
            runJavascript("var divs = document.querySelectorAll('div[data-media-source]');" +
                    "for (var i = 0; i < divs.length; i++) { divs[i].style.backgroundImage = divs[i].style.backgroundImage;}");
            webView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        /**
         * When navigating to an external url, we want to hand it off to another app or the browser.
         *
         * @return true, since the url is either handed off or replaced by a reload of the view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http") || url.startsWith("mailto:")) {
                Context context = HtmlViewPageFragment.this.getContext();
                if (context != null) {
                    try {
                        // Returns at once on success. If the hand-off throws, the URL is logged
                        // and the code falls through to the reload, so the WebView never navigates
                        // away from the template.
                        AppLinksKt.openAppOrBrowser(context, Uri.parse(url));
                        return true;
                    } catch (Exception e) {
                        Logger.log(new Object[]{url});
                    }
                }
            }

            // Reload the view with the same params as before, resetting it.
            view.loadDataWithBaseURL(this.baseUrl, getHtml(), "text/html", "UTF-8", null);
            // Returning true keeps the WebView from loading the URL itself in every case.
            return true;
        }
    }

    public final WebView getWebView() {
        return webView;
    }

    /**
     * Evaluates the code in the current page with no result callback, so any return value is
     * discarded. It needs webView, which onCreateView sets.
     */
    public void runJavascript(String code) {
        webView.evaluateJavascript(code, null);
    }

    /**
     * Static accessor that the inner JavaScript interface class uses to reach the fragment's
     * issue.
     */
    public static Issue getIssue(HtmlViewPageFragment fragment) {
        return fragment.issue;
    }

    public static IssueIdentifier getContextIssueIdentifier(HtmlViewPageFragment fragment) {
        return fragment.contextIssueIdentifier;
    }
}
