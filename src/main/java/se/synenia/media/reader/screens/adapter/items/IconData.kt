package se.synenia.media.reader.screens.adapter.items

import android.graphics.drawable.Drawable

/**
 * @param token if the Icon drawable can change but the icon view should update only when the token
 * changes this can be used. Otherwise keep the default.
 */
data class IconData(
    val icon: Drawable? = null,
    val token: Any = true,
    val iconContentDescription: String
)
