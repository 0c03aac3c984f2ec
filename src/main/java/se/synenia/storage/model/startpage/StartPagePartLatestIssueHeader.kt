/*
 * Latest-issue header part, picked when "component" is "issue-header"; its params type comes from
 * the app config model package, not this one.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.storage.model.appconfig.LatestIssueParams

@Serializable
@SerialName(StartPagePartLatestIssueHeader.COMPONENT_NAME)
data class StartPagePartLatestIssueHeader(
    val params: LatestIssueParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "issue-header" }
}
