/*
 * Writes a mustache article template into the template directory, opens the template reader on
 * three article pages, and checks that the page's goToArticle bridge call moves the reader. The
 * first page must render with its article id. The bridge call for article 9 must land on position
 * 2, the index of that article in the list 7, 8, 9.
 */
package se.synenia.media.reader.fragment

import android.webkit.WebView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.TemplateReadingModeActivity
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.Page
import se.synenia.prenly.domain.model.TemplateInfo

@RunWith(RobolectricTestRunner::class)
class HtmlPageTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun htmlPageCallToGoToAnArticleReachesTheReader() {
        // Template directory 1 and "daily-article-v3" match the issue id and the TemplateInfo
        // given to the issue below, so the reader finds this file.
        File(StorageUtils.getTemplateDir(1, "daily-article-v3"), "article.mustache")
            .apply { parentFile!!.mkdirs() }.writeText("<a onclick=\"SyneniaReader.goToArticle(9)\">Article {{article_id}}</a>")
        val issue = Issue(1, "1-2026-12-14", listOf(TemplateInfo("article", "daily-article-v3")))
        val reader = Robolectric.buildActivity(TemplateReadingModeActivity::class.java).setup().get()
        reader.showPages(null, issue, listOf(7, 8, 9).map { Page(issue, "article", Article(it)) })
        ShadowLooper.idleMainLooper()

        val webView = reader.findViewById<WebView>(R.id.web_view)
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("Article 7"))
        val bridge = shadowOf(webView).getJavascriptInterface("SyneniaReader") as HtmlViewPageFragment.MustacheFragmentJavascriptInterface
        // Called on another thread, as a WebView calls JavaScript interface methods off the main
        // thread. join waits for the call to return before the looper is idled to run what it
        // posted.
        Thread { bridge.goToArticle(9) }.apply { start(); join() }
        ShadowLooper.idleMainLooper()

        assertEquals(2, reader.currentPosition)
    }
}
