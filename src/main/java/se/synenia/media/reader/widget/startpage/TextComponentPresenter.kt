/*
 * Builds one text-component model from the start-page params at construction and exposes it as a
 * StateFlow, while handleComponentLinkClick hands tapped links to openAppOrBrowser. Each colour
 * param falls back to a resource default when absent. The params' LEFT and RIGHT alignments become
 * START and END. The presenter owns no scope or subscription, so onCleared has nothing to release.
 * HexColor gives a PageColor that uses the same hex in light and dark mode.
 */
package se.synenia.media.reader.widget.startpage

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.synenia.media.reader.R
import se.synenia.media.reader.web.openAppOrBrowser
import se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams
import unnamed.PageColor
import unnamed.orDefault

/**
 * The text component: its HTML header and body with their colours; a tapped link opens in an app
 * or the browser.
 */
class TextComponentPresenter(params: TextStartPageComponentParams) : StartPageComponentPresenter {

    /**
     * The MutableStateFlow is a local that nothing keeps or writes to later, so collectors only
     * ever see this first model.
     */
    val uiStateFlow: StateFlow<TextComponentModel> = MutableStateFlow(
        TextComponentModel(
            header = params.header,
            body = params.body,
            textLinkColor = params.linkTextColor.orDefault(R.color.startPageTextLinkDefault),
            textHeaderColor = params.headerTextColor.orDefault(R.color.startPageComponentHeaderTextDefault),
            textBodyColor = params.bodyTextColor.orDefault(R.color.startPageComponentDescriptionTextDefault),
            textAlignment = when (params.alignment) {
                // LEFT maps to START and RIGHT to END, the layout-direction names this model uses.
                TextStartPageComponentParams.TextAlignment.LEFT -> TextComponentModel.TextAlignment.START
                TextStartPageComponentParams.TextAlignment.CENTER -> TextComponentModel.TextAlignment.CENTER
                TextStartPageComponentParams.TextAlignment.RIGHT -> TextComponentModel.TextAlignment.END
            },
            backgroundColor = params.backgroundColor.orDefault(R.color.startPageTextBackgroundDefault),
        )
    ).asStateFlow()

    fun handleComponentLinkClick(context: Context, url: String) {
        // The url string is parsed as given and passed on; openAppOrBrowser decides whether an app
        // or the browser opens it.
        context.openAppOrBrowser(Uri.parse(url))
    }

    /**
     * There is no work here, because the model is fixed and no coroutine is started.
     */
    override fun onCleared() {
    }

    data class TextComponentModel(
        val header: String?,
        val body: String?,
        val textLinkColor: PageColor,
        val textHeaderColor: PageColor,
        val textBodyColor: PageColor,
        val textAlignment: TextAlignment,
        val backgroundColor: PageColor,
    ) {
        enum class TextAlignment { START, END, CENTER }
    }
}

/** A colour given as one hex string for both light and dark mode. */
fun HexColor(hex: String): PageColor = PageColor(hex, hex, R.color.startPageTextBackgroundDefault)
