/*
 * Feeds a ViewPager2 one VideoSlideshowFragment per video and description pair, in list order.
 */
package se.synenia.media.reader.activity

import android.text.Spanned
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import se.synenia.media.reader.fragment.VideoSlideshowFragment
import se.synenia.prenly.domain.model.Video

/** The pages of a slideshow of videos, each with its description. */
class SlideshowAdapter(
    activity: FragmentActivity,
    private val videos: List<Pair<Video, Spanned?>>,
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = videos.size

    /**
     * newInstance returns a nullable fragment; the !! makes a null result throw
     * NullPointerException here.
     */
    override fun createFragment(position: Int): Fragment =
        videos[position].let { (video, description) -> VideoSlideshowFragment.newInstance(this, video, description)!! }
}
