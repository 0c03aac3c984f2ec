/*
 * Gathers the idString of every start page part into a set, so duplicate ids collapse, and hands
 * that set to the components manager. An empty list passes an empty set.
 */
package se.synenia.media.reader.screens.startpage

import java.util.HashSet
import se.synenia.prenly.domain.model.startpage.StartPagePart

private suspend fun removeUnusedComponents(
    componentsManagerViewModel: ComponentsManagerViewModel,
    startPageParts: List<StartPagePart>
) {
    val activeComponents = HashSet<String>()
    startPageParts.forEach { activeComponents.add(it.idString) }
    componentsManagerViewModel.removeUnnecessaryComponentPresenters(activeComponents)
}
