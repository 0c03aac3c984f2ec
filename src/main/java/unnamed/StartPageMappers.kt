/*
 * Enums cross between stored and domain types by constant name, banner images by turning the
 * stored device string into a fixed set of device configurations, and carousel parameters by
 * regrouping flat stored fields into a content config and a theme config. Each light and dark
 * colour pair becomes one DualColor. The functions hold no state and are static for Java callers.
 */
package unnamed

import se.synenia.prenly.domain.model.color.DualColor
import se.synenia.prenly.domain.model.startpage.ContentConfig
import se.synenia.prenly.domain.model.startpage.IssueFilter
import se.synenia.prenly.domain.model.startpage.ThemeConfig
import se.synenia.storage.model.appconfig.TabPage
import se.synenia.storage.model.startpage.BannerImage
import se.synenia.storage.model.startpage.CarouselSize
import se.synenia.storage.model.startpage.CarouselStartPageComponentParams
import se.synenia.prenly.domain.model.startpage.BannerImage as DomainBannerImage
import se.synenia.prenly.domain.model.startpage.CarouselSize as DomainCarouselSize
import se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams as DomainCarouselParams
import se.synenia.prenly.domain.model.startpage.TabPage as DomainTabPage

/** Stored start-page values to their domain counterparts: the inverse of StartPageConverters. */
object StartPageMappers {
    /**
     * valueOf throws IllegalArgumentException if the stored constant has no domain constant of the
     * same name, so the two enums must keep matching names.
     */
    @JvmStatic
    fun toPredefinedIcon(icon: TabPage.Icon.Predefined): DomainTabPage.Icon.Predefined =
        DomainTabPage.Icon.Predefined.valueOf(icon.name)

    /**
     * Same name-based rule as for icons.
     */
    @JvmStatic
    fun toCarouselSize(size: CarouselSize): DomainCarouselSize = DomainCarouselSize.valueOf(size.name)

    @JvmStatic
    fun toBannerImages(images: List<BannerImage>): List<DomainBannerImage> = images.map {
        // A missing source becomes an empty string; the size class passes through.
        DomainBannerImage(it.sizeClass, toDeviceConfig(it.deviceConfig), it.source.orEmpty())
    }

    /**
     * The match is exact and case-sensitive: "Phone-Portrait" falls to Unknown.
     */
    private fun toDeviceConfig(deviceName: String?): DomainBannerImage.DeviceConfig = when (deviceName) {
        "phone-portrait" -> DomainBannerImage.DeviceConfig.PhonePortrait
        "phone-landscape" -> DomainBannerImage.DeviceConfig.PhoneLandscape
        "tablet-portrait" -> DomainBannerImage.DeviceConfig.TabletPortrait
        "tablet-landscape" -> DomainBannerImage.DeviceConfig.TabletLandscape
        // No device config at all gives Fallback, which is kept apart from an unrecognised name,
        // which gives Unknown.
        null -> DomainBannerImage.DeviceConfig.Fallback
        else -> DomainBannerImage.DeviceConfig.Unknown
    }

    /**
     * Colours pair light first, then dark, for example backgroundColor =
     * DualColor(lightBackgroundColor, darkBackgroundColor). Other fields pass through unchanged,
     * size without toCarouselSize, and a null issueFilters list stays null.
     */
    @JvmStatic
    fun toCarouselParams(params: CarouselStartPageComponentParams): DomainCarouselParams = DomainCarouselParams(
        contentConfig = ContentConfig(params.header, params.description, params.cellHeader, params.cellSubheader, params.showIssueDownloadButton),
        themeConfig = ThemeConfig(
            backgroundColor = DualColor(params.lightBackgroundColor, params.darkBackgroundColor),
            cellBackgroundColor = DualColor(params.lightCellBackgroundColor, params.darkCellBackgroundColor),
            headerTextColor = DualColor(params.lightHeaderTextColor, params.darkHeaderTextColor),
            descriptionTextColor = DualColor(params.lightDescriptionTextColor, params.darkDescriptionTextColor),
            cellTextColor = DualColor(params.lightCellTextColor, params.darkCellTextColor),
            cellHeaderTextColor = DualColor(params.lightCellHeaderTextColor, params.darkCellHeaderTextColor),
            cellSubheaderTextColor = DualColor(params.lightCellSubheaderTextColor, params.darkCellSubheaderTextColor),
        ),
        size = params.size,
        titles = params.titles,
        useUserPreferredTitle = params.useUserPreferredTitle,
        showPartsForUserPreferredTitle = params.showPartsForUserPreferredTitle,
        showInsertsForUserPreferredTitle = params.showInsertsForUserPreferredTitle,
        startIndex = params.startIndex,
        issueLimit = params.issueLimit,
        numberOfDays = params.numberOfDays,
        startDay = params.startDay,
        issueFilters = params.issueFilters?.map { IssueFilter(it.interval, it.amount) },
        showPartsForTitles = params.showPartsForTitles,
        showInsertsForTitles = params.showInsertsForTitles,
        useFavoriteTitles = params.useFavoriteTitles,
        showPartsForFavoriteTitles = params.showPartsForFavoriteTitles,
        showInsertsForFavoriteTitles = params.showInsertsForFavoriteTitles,
        countIssuesPerTitle = params.countIssuesPerTitle,
    )
}
