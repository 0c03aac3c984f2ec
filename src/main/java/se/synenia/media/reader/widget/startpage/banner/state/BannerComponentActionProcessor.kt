/*
 * A single-method callback that receives every banner action from the presenter.
 */
package se.synenia.media.reader.widget.startpage.banner.state

fun interface BannerComponentActionProcessor {
    fun invoke(action: BannerComponentAction)
}
