/*
 * Web content part whose id string is the params component id, not id.
 */
package se.synenia.prenly.domain.model.startpage

data class StartPagePartWebContent (
    val id: Int = 0,
    val params: WebContentStartPageComponentParams
) : StartPagePart {
    override val idString: String
        get() = params.componentId
}
