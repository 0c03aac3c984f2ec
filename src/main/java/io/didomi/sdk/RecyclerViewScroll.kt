/*
 * A list that cannot scroll up is at the top, and one that cannot scroll down is at the bottom; a
 * list too short to scroll is both.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView

internal val RecyclerView.isAtTop: Boolean
    get() = !canScrollVertically(-1)

internal val RecyclerView.isAtBottom: Boolean
    get() = !canScrollVertically(1)
