package se.synenia.media.reader.widget.startpage

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx3.asFlow
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.startpage.ComponentHolder
import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenly.domain.model.startpage.StartPagePartCarousel
import se.synenia.prenlyapi.api.model.appconfig.TitleGroup.GroupType

/**
 * A title group ("dynamic" component): the primary component shows the titles of the first group
 * type, the secondary one those of the second. Application titles and "all" are every title the
 * app lists; subscription and admin groups are the user's favourite titles. A component whose
 * group has no titles is left out.
 */
class TitleGroupComponentPresenter(
    private val groupTypes: List<GroupType>,
    private val primaryComponent: ComponentHolder?,
    private val secondaryComponent: ComponentHolder?,
    scope: CoroutineScope,
) : StartPageComponentPresenter {

    data class TitleGroupComponentModel(val parts: List<StartPagePart> = emptyList())

    private val titleManager = TitleManagerImpl.getInstance()

    val uiStateFlow: StateFlow<TitleGroupComponentModel> =
        kotlinx.coroutines.flow.combine(
            titleManager.observeTitles().asFlow(),
            titleManager.favoriteTitlesStream().asFlow(),
        ) { titles, favorites -> model(titles, favorites.favoriteTitleIds) }
            .stateIn(scope, SharingStarted.Eagerly, TitleGroupComponentModel())

    private fun model(titles: List<Title>, favoriteTitleIds: List<Int>): TitleGroupComponentModel {
        fun titlesOf(groupType: GroupType?): List<Int> = when (groupType) {
            null -> emptyList()
            GroupType.applicationTitles, GroupType.all -> titles.map { it.id }
            GroupType.subscriptionTitles, GroupType.adminUserTitles -> favoriteTitleIds
        }
        val parts = listOf(primaryComponent, secondaryComponent).mapIndexedNotNull { index, holder ->
            val titleIds = titlesOf(groupTypes.getOrNull(index))
            if (holder == null || holder.name != "carousel" || titleIds.isEmpty()) return@mapIndexedNotNull null
            StartPagePartCarousel(holder.params.orEmpty() + ("titles" to titleIds))
        }
        return TitleGroupComponentModel(parts)
    }

    override fun onCleared() = Unit
}

/**
 * The title group's parts, one under the other, each with its own header: content renders a part
 * under its id.
 */
@Composable
fun TitleGroupComponent(
    model: TitleGroupComponentPresenter.TitleGroupComponentModel,
    content: @Composable (StartPagePart, String) -> Unit,
) {
    if (model.parts.isNotEmpty()) Column { model.parts.forEach { part -> content(part, part.idString) } }
}
