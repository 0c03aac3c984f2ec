/*
 * Converts selected issues and their titles into the carousel display model. For each issue, a
 * SelectedIssueCustomBuilder is given the issue, its title name and the config, and supplies the
 * header and subheader. The carousel-wide texts, size and colors come from the config given at
 * construction, and each color is paired with a start-page default through orDefault.
 */
package se.synenia.media.reader.widget.startpage.selectedissue

import se.synenia.media.reader.base.R
import se.synenia.media.reader.widget.startpage.CarouselComponentModel
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.startpage.SelectedIssue
import se.synenia.prenly.domain.model.startpage.StartPagePartSelectedIssues

import unnamed.StartPageColorDefaults.startPageCarouselIssueBackgroundDefault
import unnamed.StartPageColorDefaults.startPageCarouselIssueHeaderTextDefault
import unnamed.StartPageColorDefaults.startPageCarouselIssueSubheaderTextDefault
import unnamed.StartPageColorDefaults.startPageComponentDescriptionTextDefault
import unnamed.StartPageColorDefaults.startPageComponentHeaderTextDefault
import unnamed.orDefault

class CarouselComponentDataModelMapper(
    private val selectedIssuesConfig: StartPagePartSelectedIssues,
) {
    fun map(items: List<SelectedIssue>, titlesMap: Map<Int?, Title>): CarouselComponentModel {
        // With no items the result is Empty, so the config's header, size and colors are not used
        // at all.
        if (items.isEmpty()) return CarouselComponentModel.Empty
        // The map is keyed by Int?, so a null titleId is still a valid lookup, and a missing entry
        // yields an empty title name instead of failing. cellTextColor feeds both
        // itemSubHeaderTextColor and itemTextColor, each with a different fallback.
        return CarouselComponentModel.Data_new(carouselItems = items.map { selectedIssue ->
            val (header, description) = SelectedIssueCustomBuilder(
                selectedIssue,
                titleName = titlesMap[selectedIssue.titleId]?.name ?: "",
                selectedIssuesConfig = selectedIssuesConfig
            ).formatPublicationHeaders()
            // Every item from this mapper is fixed to DownloadDisabled.
            CarouselComponentModel.Data.CarouselItem_new(
                uid = selectedIssue.uid,
                header = header,
                subheader = description,
                titleId = selectedIssue.titleId,
                thumbnail = selectedIssue.thumbnail,
                downloadStatus = CarouselComponentModel.Data.CarouselItem.DownloadStatus.DownloadDisabled,
                contentDescription = contentDescription(selectedIssue),
            )
        },
            header = selectedIssuesConfig.contentConfig.header ?: "",
            headerTextColor = selectedIssuesConfig.themeConfig.headerTextColor orDefault startPageComponentHeaderTextDefault,
            description = selectedIssuesConfig.contentConfig.description,
            descriptionTextColor = selectedIssuesConfig.themeConfig.descriptionTextColor orDefault startPageComponentDescriptionTextDefault,
            carouselSize = selectedIssuesConfig.size,
            carouselBackground = selectedIssuesConfig.themeConfig.backgroundColor orDefault android.R.color.transparent,
            itemHeaderTextColor = selectedIssuesConfig.themeConfig.cellHeaderTextColor orDefault startPageCarouselIssueHeaderTextDefault,
            itemSubHeaderTextColor = selectedIssuesConfig.themeConfig.cellTextColor orDefault startPageCarouselIssueSubheaderTextDefault,
            itemTextColor = selectedIssuesConfig.themeConfig.cellTextColor orDefault startPageComponentHeaderTextDefault,
            itemBackgroundColor = selectedIssuesConfig.themeConfig.cellBackgroundColor orDefault startPageCarouselIssueBackgroundDefault,
        )
    }

    /**
     * Only an issue with an empty name gets a description, built from the accessibility_open_issue
     * string with the publication date's toString() as its one argument. A named issue returns
     * null.
     */
    private fun contentDescription(issue: SelectedIssue): CarouselComponentModel.Data.UiText? {
        return if (issue.name.isNotEmpty()) null else {
            CarouselComponentModel.Data.UiText.Resource(
                R.string.accessibility_open_issue, listOf(issue.publicationDate.toString())
            )
        }
    }
}
