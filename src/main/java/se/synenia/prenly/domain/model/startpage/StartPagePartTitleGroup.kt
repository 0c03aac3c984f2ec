/*
 * Title group part identified by its params hash, not by id.
 */
package se.synenia.prenly.domain.model.startpage

data class StartPagePartTitleGroup(
    val id: Int = 0,
    val params: TitleGroupStartPageComponentParams? = null
) : StartPagePart {
    override val idString = (params?.hashCode() ?: 0).toString()
}
