/*
 * Turns HTML into an AnnotatedString whose links take the given color and route clicks to the
 * given listener. Focus and press feedback on a link uses a background from the current ripple
 * configuration, tinted with its focused or pressed alpha. The result is cached with remember and
 * rebuilt when any of its inputs changes.
 */
package se.synenia.media.reader.widget.startpage.textutils

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun rememberHtmlAnnotatedString(
    htmlText: String,
    color: Color,
    linkInteractionListener: LinkInteractionListener
): AnnotatedString {
    val rippleConfiguration = LocalRippleConfiguration.current

    // The text, color, listener and ripple configuration are keys, so a change to any of them
    // rebuilds the cached string.
    return remember(htmlText, color, linkInteractionListener, rippleConfiguration) {
        // Without a ripple configuration, the default ripple alphas apply, but the focused and
        // pressed styles below are left null.
        val rippleAlpha = rippleConfiguration?.rippleAlpha ?: RippleDefaults.RippleAlpha
        val linkStyles = TextLinkStyles(
            style = SpanStyle(color = color),
            focusedStyle = rippleConfiguration?.let {
                SpanStyle(background = it.color.copy(alpha = rippleAlpha.focusedAlpha))
            },
            hoveredStyle = null,
            pressedStyle = rippleConfiguration?.let {
                SpanStyle(background = it.color.copy(alpha = rippleAlpha.pressedAlpha))
            }
        )

        AnnotatedString.fromHtml(htmlText, linkStyles, linkInteractionListener)
    }
}
