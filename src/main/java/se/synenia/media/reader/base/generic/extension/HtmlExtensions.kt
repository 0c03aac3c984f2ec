/*
 * Turns HTML text into styled text using the legacy block spacing.
 */
package se.synenia.media.reader.base.generic.extension

import android.text.Spanned
import androidx.core.text.HtmlCompat

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
