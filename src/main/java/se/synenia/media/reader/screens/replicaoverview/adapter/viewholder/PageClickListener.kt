package se.synenia.media.reader.screens.replicaoverview.adapter.viewholder

/** Hears a tap on a page of a spread in the replica overview. */
fun interface PageClickListener {
    fun onPageClicked(spreadId: Int, pageNumber: Int)
}
