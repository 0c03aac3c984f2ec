/*
 * Text start page part; its id is the params hash, or 0.
 */
package se.synenia.prenly.domain.model.startpage

data class StartPagePartText(
    val params: TextStartPageComponentParams? = null
) : StartPagePart {
    override val idString = (params?.hashCode() ?: 0).toString()
}
