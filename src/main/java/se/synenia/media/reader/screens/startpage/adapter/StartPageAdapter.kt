package se.synenia.media.reader.screens.startpage.adapter

/** The start page's tab contents report their scrolling to the activity through this listener. */
object StartPageAdapter {
    fun interface OnStarPageFragmentContentScrolled {
        /** [percentage] is the scroll offset reported by the content, [viewId] the view that scrolled. */
        fun onScrolled(percentage: Int, viewId: Int)
    }
}
