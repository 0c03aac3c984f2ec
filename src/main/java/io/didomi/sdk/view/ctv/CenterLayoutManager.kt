/*
 * Linear layout manager whose smooth scrolls bring the target item to the middle of the visible
 * area rather than the nearest edge. smoothScrollToPosition hands the target to a private
 * LinearSmoothScroller subclass that sets the pixel speed, centers the view in calculateDtToFit
 * and clamps both scrolling and deceleration times to 120–650 ms. When a focus search fails, no
 * view is supplied.
 */
package io.didomi.sdk.view.ctv

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Layout manager that smoothly scrolls the target item to the center of the list
 */
internal class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    override fun onFocusSearchFailed(
        focused: View,
        focusDirection: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): View? {
        return null
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller: SmoothScroller = SmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private class SmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // 120 ms per inch of travel; at 320 dpi each pixel costs 0.375 ms.
            return 120f / displayMetrics.densityDpi
        }

        // Aligns the center of the view with the center of the box
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // snapPreference is ignored. Example: box 0–1000 and view 100–300 give 500 - 200 =
            // 300, moving the view 300 px so its center lands at 500.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateTimeForDeceleration(dx: Int): Int {
            val calculateTimeForDeceleration = super.calculateTimeForDeceleration(dx)
            // A short hop still takes at least 120 ms, and a long one is capped at 650 ms.
            return calculateTimeForDeceleration.coerceIn(120, 650)
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            val calculateTimeForScrolling = super.calculateTimeForScrolling(dx)
            return calculateTimeForScrolling.coerceIn(120, 650)
        }
    }
}
