/*
 * Turns a text resource into a Compose AnnotatedString with its link spans restyled. parseSpans
 * supplies the plain text and typed ranges, and each Link range gets the link color, weight and
 * decoration.
 */
package se.synenia.media.reader.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import unnamed.SpanType
import unnamed.fh2
import unnamed.i67
import unnamed.parseSpans
import unnamed.styledResourceConfiguration

/**
 * Loads a text resource as an [AnnotatedString], styling its link spans with [linkColor].
 */
@Composable
fun textResources(
    resId: Int,
    linkColor: Color? = styledResourceConfiguration().linkColor,
): AnnotatedString {
    val context = LocalContext.current

    // The configuration is a key because the text is read through the context, so a locale or
    // other configuration change reloads it.
    return remember(LocalConfiguration.current, resId, linkColor) {
        val text = context.resources.getText(resId)
        // The lambda receives the span-free source and the type and range of each span found in
        // it.
        parseSpans(text) { src, spansRanges ->
            buildAnnotatedString {
                append(src)

                for ((type, range) in spansRanges) {
                    when (type) {
                        // With no linkColor the color is Unspecified, so links keep the
                        // surrounding text color and differ only in weight and decoration.
                        SpanType.Link -> addStyle(
                            SpanStyle(
                                color = linkColor ?: Color.Unspecified,
                                fontWeight = fh2.h,
                                textDecoration = i67.c,
                            ),
                            range.first,
                            range.last,
                        )
                    }
                }
            }
        }
    }
}
