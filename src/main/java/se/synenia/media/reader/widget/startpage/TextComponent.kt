/*
 * Renders a start-page text block in Compose as an optional header and body inside a full-width
 * padded column with the model's background. Each text is turned by rememberHtmlAnnotatedString
 * into annotated text that uses the link color and one shared link listener. The listener forwards
 * URL annotations with the current Context to onLinkClick and reports any other annotation kind.
 * The alignment enum maps one to one onto Compose TextAlign, and a private preview shows the
 * component with sample colors.
 */
package se.synenia.media.reader.widget.startpage

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import se.synenia.media.reader.R
import se.synenia.media.reader.widget.startpage.TextComponentPresenter.TextComponentModel
import se.synenia.media.reader.widget.startpage.textutils.rememberHtmlAnnotatedString

import unnamed.ReaderTheme
import unnamed.Logger
import unnamed.toComposeColor

@OptIn(ExperimentalTextApi::class)
@Composable
fun TextComponent(
    screenState: TextComponentModel,
    onLinkClick: (context: Context, tag: String) -> Unit
) {
    // Null or blank strings are both treated as absent.
    val header = screenState.header?.takeIf { it.isNotBlank() }
    val body = screenState.body?.takeIf { it.isNotBlank() }
    // With neither text present, nothing is emitted at all, not even the background or padding.
    if (header == null && body == null) return
    val context = LocalContext.current
    // Keyed on onLinkClick and context, so the listener is rebuilt only when either changes. A
    // caller that passes a fresh lambda on every recomposition causes a rebuild each time.
    val annotationHandler = remember(onLinkClick, context) {
        LinkInteractionListener { annotation ->
            when (annotation) {
                is LinkAnnotation.Url -> onLinkClick(context, annotation.url)
                else -> {
                    // Unrecognized link annotation: logged and ignored
                    Logger.report("Unrecognized link annotation in TextComponent: ${annotation.javaClass.simpleName}")
                }
            }
        }
    }
    val backgroundColor = screenState.backgroundColor.toComposeColor()
    val headerColor = screenState.textHeaderColor.toComposeColor()
    val bodyColor = screenState.textBodyColor.toComposeColor()
    val linkColor = screenState.textLinkColor.toComposeColor()
    // Exhaustive over the three alignment values, so adding one to the enum forces a branch here.
    val textAlign = when (screenState.textAlignment) {
        TextComponentModel.TextAlignment.START -> TextAlign.Start
        TextComponentModel.TextAlignment.END -> TextAlign.End
        TextComponentModel.TextAlignment.CENTER -> TextAlign.Center
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(
                horizontal = dimensionResource(id = R.dimen.start_page_component_headers_padding_horizontal),
                vertical = dimensionResource(id = R.dimen.start_page_component_text_vertical_padding)
            ),
    ) {
        // The header keeps its 10dp bottom padding even when no body follows.
        header?.let {
            val headerText = rememberHtmlAnnotatedString(
                it, linkColor,
                annotationHandler
            )
            Text(
                text = headerText,
                textAlign = textAlign,
                color = headerColor,
                fontSize = dimensionResource(id = R.dimen.start_page_component_text_header_size).value.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
            )
        }

        body?.let {
            val bodyText = rememberHtmlAnnotatedString(
                it, linkColor,
                annotationHandler
            )
            Text(
                text = bodyText,
                textAlign = textAlign,
                color = bodyColor,
                fontSize = dimensionResource(id = R.dimen.start_page_component_text_body_size).value.sp,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Preview with a header that contains one link and a plain body, centered, with a no-op link
 * handler.
 */
@ExperimentalTextApi
@Preview(showBackground = true)
@Composable
private fun TextComponentPreview() {
    ReaderTheme {
        TextComponent(screenState = TextComponentModel(
            header = "<a href='https://www.solsidan.se/machoview/'>Solsidan</a> is a Swedish comedy-drama television series about the everyday life inside a glitzy country club Kaknäs in Stockholm.",
            body = "Solsidan is a Swedish comedy-drama television series about the everyday life inside a glitzy country club Kaknäs in Stockholm.",
            textLinkColor = HexColor("#00FFFF"),
            textHeaderColor = HexColor("#D9B300"),
            textBodyColor = HexColor("#FFFFFF"),
            textAlignment = TextComponentModel.TextAlignment.CENTER,
            backgroundColor = HexColor("#244464")
        ),
        onLinkClick = { _, _ -> }
        )
    }
}
