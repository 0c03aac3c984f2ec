package se.synenia.media.reader.screens.adapter.items

import androidx.annotation.ColorInt
import se.synenia.media.reader.event.net.NoInternetCause

/**
 * The row offering to load a page again after it failed.
 */
data class RetryArchiveItem(
    val errorNoInternetCause: NoInternetCause,
    @ColorInt val retryTextColor: Int
) : PublicationPreviewAdapterItem {
    /**
     * Fixed id, so every instance counts as the same adapter item.
     */
    override val id: Long
        get() = 81332L
}
