package se.synenia.media.reader.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.Page;

/**
 * The reading-mode page: the page's template HTML, whose scripts call the reader through
 * {@link MustacheFragmentJavascriptInterface}.
 */
public class TemplatePageFragment extends HtmlViewPageFragment {

    public static TemplatePageFragment newInstance(int pagePosition) {
        TemplatePageFragment fragment = new TemplatePageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("pagePosition", pagePosition);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public boolean initWebView(Page page, WebView webView, WebViewClient webViewClient) {
        webView.addJavascriptInterface(new MustacheFragmentJavascriptInterface(), JAVASCRIPT_INTERFACE_NAMESPACE);
        return true;
    }

    /** A fetched image the template shows is drawn again once it is on disk. */
    @Override
    public void onMediaUpdated(Media media) {
        if (getWebView() != null && media != null && !media.getId().isEmpty()) {
            runJavascript("var divs = document.querySelectorAll('div[data-media-source=\"" + media.getId() + "\"]');"
                    + "for (var i = 0; i < divs.length; i++) { divs[i].style.backgroundImage = divs[i].style.backgroundImage;}");
        }
    }
}
