package se.synenia.media.reader.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import se.synenia.media.reader.R
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Page

/**
 * Reading mode: an issue's pages side by side in a pager, read within the context issue (its
 * main publication). Each page fragment looks its page up by position.
 */
abstract class ReadingModeActivity : AppCompatActivity() {

    var issue: Issue? = null
        private set
    var contextIssueIdentifier: IssueIdentifier? = null
        private set
    var pages: List<Page> = emptyList()
        private set

    protected lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_mode)
        pager = findViewById(R.id.readingModePager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = createPageFragment(position)
        }
    }

    /** The fragment showing the page at position. */
    protected abstract fun createPageFragment(position: Int): Fragment

    /** Shows the issue's pages, read within contextIssueIdentifier (the issue itself when null). */
    fun showPages(contextIssueIdentifier: IssueIdentifier?, issue: Issue, pages: List<Page>) {
        this.contextIssueIdentifier = contextIssueIdentifier ?: issue.identifier
        this.issue = issue
        this.pages = pages
        @Suppress("NotifyDataSetChanged")
        pager.adapter?.notifyDataSetChanged()
    }

    fun getPageByPosition(position: Int): Page? = pages.getOrNull(position)

    val currentPosition: Int
        get() = pager.currentItem
}
