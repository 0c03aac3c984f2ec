/*
 * Exposes getOrCreateComponentPresenter of the given components view model as a plain function of
 * part and id, returning its possibly null presenter, for renderers that resolve nested parts.
 */
package se.synenia.media.reader.screens.startpage

import se.synenia.media.reader.widget.startpage.StartPageComponentPresenter
import se.synenia.prenly.domain.model.startpage.StartPagePart

internal class PartComponentPresenterFactory(
    private val componentsManagerViewModel: ComponentsManagerViewModel,
) : (StartPagePart, String) -> StartPageComponentPresenter? {

    override operator fun invoke(part: StartPagePart, id: String): StartPageComponentPresenter? =
        componentsManagerViewModel.getOrCreateComponentPresenter(part, id)
}
