package se.synenia.media.reader.screens.startpage.adapter

/**
 * The start page's tab contents.
 */
object StartPageAdapter {
    /** Told how far a tab's content is scrolled; identifier tells the scrolled content apart. */
    fun interface OnStarPageFragmentContentScrolled {
        fun onScrolled(scrollY: Int, identifier: Int)
    }
}
