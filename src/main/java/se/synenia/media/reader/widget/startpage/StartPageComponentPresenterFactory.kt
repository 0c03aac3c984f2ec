/*
 * Turns a start-page part model into the presenter that drives its view, choosing by the part's
 * runtime type in one when expression. The caller hands in shared dependencies, such as the
 * publication repository and coroutine scope, once, and they are routed to the presenters that
 * need them. Ad-only and selected-issue-only dependencies reach just those branches. Text, banner,
 * articles and title-group parts whose params are null yield null instead of a presenter, and so
 * do unrecognized parts.
 */
package se.synenia.media.reader.widget.startpage

import se.synenia.media.reader.repository.PublicationRepository
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import se.synenia.media.reader.widget.startpage.PublicationComponentPresenter.PublicationComponentParams
import se.synenia.media.reader.widget.startpage.banner.BannerComponentPresenter
import se.synenia.media.reader.widget.startpage.podcast.PodcastComponentPresenter
import se.synenia.media.reader.widget.startpage.selectedissue.CarouselComponentDataModelMapper
import se.synenia.media.reader.widget.startpage.selectedissue.SelectedIssuesProvider
import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenly.domain.model.startpage.StartPagePartAd
import se.synenia.prenly.domain.model.startpage.StartPagePartArticles
import se.synenia.prenly.domain.model.startpage.StartPagePartBanner
import se.synenia.prenly.domain.model.startpage.StartPagePartCarousel
import se.synenia.prenly.domain.model.startpage.StartPagePartHistorical
import se.synenia.prenly.domain.model.startpage.StartPagePartLatestIssueHeader
import se.synenia.prenly.domain.model.startpage.StartPagePartPodcast
import se.synenia.prenly.domain.model.startpage.StartPagePartSelectedIssues
import se.synenia.prenly.domain.model.startpage.StartPagePartSingleIssue
import se.synenia.prenly.domain.model.startpage.StartPagePartText
import se.synenia.prenly.domain.model.startpage.StartPagePartTitleGroup
import unnamed.InterstitialRepository as AdsRepository
import unnamed.StartPageColorDefaults
import timber.log.Timber
import unnamed.orDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import unnamed.AdConsentData

/**
 * Returns null for an unrecognized part or for a missing required params block. It throws
 * IllegalStateException for an ad part when adConsentFlow is null, so callers that may render ads
 * must pass it. adsRepository and webViewUserAgentSuffix are read only in the ad branch, and
 * selectedIssuesProvider only in the selected-issues branch.
 */
fun StartPagePart.createPresenter(
    publicationRepository: PublicationRepository,
    selectedIssuesProvider: SelectedIssuesProvider,
    presenterScope: CoroutineScope,
    adConsentFlow: Flow<AdConsentData>? = null,
    adsRepository: AdsRepository,
    webViewUserAgentSuffix: String? = null
): StartPageComponentPresenter? {
    // Branches are tried top to bottom and the first type that matches wins, so the order matters
    // if a part could match more than one check.
    return when {
        this is StartPagePartLatestIssueHeader -> {
            PublicationComponentPresenter(
                titleIds = titleIds,
                issueId = params?.issueId,
                limit = 10,
                styleParams = PublicationComponentParams.LatestIssueParams(
                    backgroundColor = params?.backgroundColor.orDefault(StartPageColorDefaults.startPageIssueHeaderTextBackgroundDefault),
                    titleTextColor = params?.secondaryTextColor.orDefault(StartPageColorDefaults.startPageIssueHeaderTitleDefault),
                    descriptionTextColor = params?.primaryTextColor.orDefault(StartPageColorDefaults.startPageIssueHeaderDescriptionDefault),
                    descriptionBackgroundColor = params?.descriptionBackgroundColor.orDefault(StartPageColorDefaults.startPageIssueHeaderTextBackgroundDefault),
                    infoTextColor = params?.secondaryTextColor.orDefault(StartPageColorDefaults.startPageIssueHeaderSubtitleDefault),
                    buttonBackgroundColor = params?.buttonBackgroundColor.orDefault(StartPageColorDefaults.startPageIssueHeaderButtonBackgroundDefault),
                    buttonTextColor = params?.buttonTextColor.orDefault(StartPageColorDefaults.startPageIssueHeaderButtonTextDefault),
                    buttonText = params?.buttonText ?: "",
                    showDownloadButton = params?.showIssueDownloadButton == true,
                    header = params?.header,
                    subHeader = params?.subheader,
                    description = params?.description
                ),
                publicationRepository = publicationRepository,
                presenterScope = presenterScope
            )
        }
        this is StartPagePartSingleIssue -> {
            PublicationComponentPresenter(
                titleIds = titleIds,
                issueId = params?.issueId,
                limit = 1,
                styleParams = PublicationComponentParams.SingleIssueParams(
                    backgroundColor = params?.backgroundColor.orDefault(StartPageColorDefaults.startPageSingleIssueBackgroundDefault),
                    headerTextColor = params?.headerTextColor.orDefault(StartPageColorDefaults.startPageSingleIssueTextDefault),
                    subheaderTextColor = params?.subheaderTextColor.orDefault(StartPageColorDefaults.startPageSingleIssueTextDefault),
                    bodyTextColor = params?.bodyTextColor.orDefault(StartPageColorDefaults.startPageSingleIssueTextDefault),
                    downloadButtonColor = params?.buttonColor.orDefault(StartPageColorDefaults.startPageSingleIssueReadButtonDefault),
                    showDownloadButton = params?.showIssueDownloadButton == true,
                    header = params?.header,
                    subHeader = params?.subHeader,
                    description = params?.description
                ),
                publicationRepository = publicationRepository,
                presenterScope = presenterScope
            )
        }
        this is StartPagePartTitleGroup -> {
            // Title groups need params; without them the part gets no presenter.
            val params = params ?: return null
            TitleGroupComponentPresenter(
                groupTypes = params.groupTypes,
                primaryComponent = params.primaryComponent,
                secondaryComponent = params.secondaryComponent,
                scope = presenterScope
            )
        }
        this is StartPagePartArticles -> {
            val params = params ?: return null
            ArticlesComponentPresenter(
                params = params,
                componentId = id
            )
        }
        // Carousel and historical parts both build a CarouselComponentPresenter with the same
        // arguments, taking the title manager from the TitleManagerImpl singleton.
        this is StartPagePartCarousel -> {
            CarouselComponentPresenter(
                params = params,
                publicationRepository = publicationRepository,
                titleManager = TitleManagerImpl.getInstance(),
                presenterScope = presenterScope
            )
        }
        this is StartPagePartHistorical -> {
            CarouselComponentPresenter(
                params = params,
                publicationRepository = publicationRepository,
                titleManager = TitleManagerImpl.getInstance(),
                presenterScope = presenterScope
            )
        }
        this is StartPagePartPodcast -> {
            PodcastComponentPresenter(
                componentId = id,
                params = params,
                scope = presenterScope
            )
        }
        this is StartPagePartText -> {
            val params = params ?: return null
            TextComponentPresenter(
                params = params
            )
        }
        this is StartPagePartBanner -> {
            val params = params ?: return null
            BannerComponentPresenter(
                params = params,
                coroutineScope = presenterScope
            )
        }
        this is StartPagePartAd -> {
            val ad = ad
            // Fails fast with the message below when no consent flow was supplied; after this
            // check, adConsentFlow is smart-cast to non-null for the constructor call.
            check(adConsentFlow != null) {
                "adConsentFlow required for ads"
            }
            AdComponentPresenter(
                ad = ad,
                adsRepository = adsRepository,
                adConsentFlow = adConsentFlow,
                userAgentSuffix = webViewUserAgentSuffix,
                premiumAdsEnabled = premiumAdsEnabled,
                presenterScope = presenterScope
            )
        }
        this is StartPagePartSelectedIssues -> {
            // The part itself serves as the presenter's config and is also handed to the data
            // mapper.
            SelectedIssuesComponentPresenter(
                publicationRepository = publicationRepository,
                presenterScope = presenterScope,
                selectedIssuesConfig = this,
                selectedIssuesProvider = selectedIssuesProvider,
                dataMapper = CarouselComponentDataModelMapper(this)
            )
        }
        else -> {
            // Unrecognized component type: logged and skipped
            toString()
            // Logs the part's string form as a warning; the null that follows means callers must
            // skip parts with no presenter.
            Timber.w(toString())
            null
        }
    }
}
