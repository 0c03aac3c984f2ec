package se.synenia.media.reader.activity

import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment
import se.synenia.media.reader.fragment.TemplatePageFragment

/**
 * Reading mode whose pages are template HTML; the pages' scripts move it to a section or an
 * article.
 */
open class TemplateReadingModeActivity : ReadingModeActivity() {

    val chromeClient = WebChromeClient()
    val templateCache = TemplateCache()

    override fun createPageFragment(position: Int): Fragment = TemplatePageFragment.newInstance(position)

    /** Shows the page at position (a section's first page). */
    fun setCurrentSection(position: Int, smoothScroll: Boolean) {
        if (position in pages.indices) pager.setCurrentItem(position, smoothScroll)
    }

    /** Shows the page of the article; an article the issue lacks leaves the page as it is. */
    fun setCurrentArticle(articleId: Int, smoothScroll: Boolean) {
        val position = pages.indexOfFirst { it.article?.id == articleId }
        if (position >= 0) pager.setCurrentItem(position, smoothScroll)
    }
}
