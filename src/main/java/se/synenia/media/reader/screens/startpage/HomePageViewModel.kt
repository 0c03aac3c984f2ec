/*
 * Builds the home page UI state by combining the configuration, title, favourite, preferred title
 * and ad configuration streams into one StateFlow of HomePageState that starts as Loading. Each
 * combined emission first posts issue fetch jobs for the components in the start page layout. It
 * then maps the configuration to an Error or Content state, merging ads into the layout parts. An
 * init block collects that same state for the view model's lifetime and deletes stored pages
 * whenever the start page checksum changes.
 */
package se.synenia.media.reader.screens.startpage

import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import org.koin.android.annotation.KoinViewModel
import se.synenia.media.reader.activity.calculateStartPageWithTitlesChecksum
import se.synenia.media.reader.job.FetchIssueListsJob
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler
import se.synenia.media.reader.screens.startpage.model.HomePageState
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.media.reader.utils.AutoDisposeViewModel
import se.synenia.media.reader.utils.StartPageLayoutUtil
import se.synenia.prenly.domain.advertising.model.StartPageAdsConfiguration
import se.synenia.prenly.domain.configuration.model.HomePageConfiguration
import se.synenia.prenly.domain.model.StartPageLayout
import se.synenia.prenly.domain.model.startpage.StartPageComponentData
import se.synenia.prenly.domain.model.startpage.StartPagePart
import unnamed.AppColors
import se.synenia.repository.configuration.ConfigurationRepository
import unnamed.InterstitialRepository
import unnamed.Logger
import unnamed.toColorOrDefault
import java.io.IOException

@KoinViewModel
class HomePageViewModel(
  application: Application,
  titleManager: TitleManager,
  configurationRepository: ConfigurationRepository,
  adsRepository: InterstitialRepository,
  private val homePageManager: HomePageManager,
) : AutoDisposeViewModel(application) {

  /**
   * The titles value is ignored and only re-triggers the mapping, with distinctUntilChanged
   * dropping repeated equal lists. Fetching runs inside the transform, so a change in any of the
   * five sources re-posts the issue jobs. The init-block collector counts as a subscriber, so the
   * upstream stays active while the view model lives rather than stopping 5 seconds after the UI
   * stops collecting.
   */
  val state = combine(
    configurationRepository.configuration.asFlow(),
    titleManager.observeTitles().asFlow().distinctUntilChanged(),
    titleManager.favoriteTitlesStream().asFlow(),
    titleManager.observeUserTitle().asFlow(),
    adsRepository.configurationState,
  ) { homePageConfiguration, _, favoriteTitles, userPreferredTitle, adsConfig ->
    ensureIssuesForComponentsAreFetched(homePageConfiguration.startPage?.layout)
    homePageConfiguration.configToUiModel(
      favouriteTitles = favoriteTitles,
      userPreferredTitle = userPreferredTitle,
      startPageAdsConfiguration = adsConfig,
    )
  }
    .stateIn(
      viewModelScope,
      SharingStarted.WhileSubscribed(5_000),
      HomePageState.Loading,
    )

  /**
   * Ads with position -1 go to the end in their given order. The rest are inserted in ascending
   * position, each index clamped to the current list size. Earlier inserts shift the list, so
   * positions count ads already placed. Example: parts [A, B, C] with ads at 1, 10 and -1 gives
   * [A, ad1, B, C], then [A, ad1, B, C, ad10], then ad(-1) appended last.
   */
  private fun calculateStartPageParts(
    startPageParts: List<StartPagePart>,
    startPageAdsConfiguration: StartPageAdsConfiguration,
  ): List<StartPagePart> {
    val ads = startPageAdsConfiguration.ads
    // With no ads the input list itself is returned, not a copy.
    if (ads.isEmpty()) return startPageParts
    val insertAds = ads.filter { it.position != -1 }
    val appendAds = ads.filter { it.position == -1 }

    val all = startPageParts.toMutableList()
    insertAds.sortedBy { it.position }
      .forEach { ad ->
        val index = ad.position.coerceAtMost(all.size)
        all.add(index, ad.toStartPageAd(startPageAdsConfiguration.premiumAdsEnabled))
      }

    appendAds.forEach { ad ->
      all.add(ad.toStartPageAd(startPageAdsConfiguration.premiumAdsEnabled))
    }

    return all.toList()
  }

  /**
   * On error, a forced fetch yields Error, while a non-forced one still shows a start page already
   * held in the configuration and falls back to Error only without one. Without error, a start
   * page gives Content and none gives an empty Content().
   */
  private fun HomePageConfiguration.configToUiModel(
    favouriteTitles: TitleManager.FavoriteTitles,
    userPreferredTitle: UserTitleSelection,
    startPageAdsConfiguration: StartPageAdsConfiguration,
  ): HomePageState {
    if (this.isError) {
      // isError is taken to mean error is non-null, and the !! throws otherwise.
      val noInternetCause = this.error!!.toNoInternetCause()
      if (wasForcedFetch) {
        return HomePageState.Error(
          errorImageResource = noInternetCause.errorImage(),
          infoText = noInternetCause.infoText(),
          retryInstructionsText = noInternetCause.retryInstructionsText(),
        )
      } else {
        val startPage = this.startPage
        if (startPage != null) {
          // The second checksum folds in the favourite title ids, so changing favourites changes
          // it while startPageChecksum stays the home tab checksum.
          val startPageChecksum =
            calculateStartPageWithTitlesChecksum(this.homeTabChecksum, favouriteTitles.favoriteTitleIds)
          return HomePageState.Content(
            startPageChecksum = homeTabChecksum,
            startPageWithTitlesChecksum = startPageChecksum,
            backgroundColor = startPage.backgroundColor.toColorOrDefault(AppColors.startPageBackgroundDefault),
            backgroundImage = startPage.backgroundImage,
            topBar = startPage.topBar.toUiModel(),
            parts = calculateStartPageParts(
              startPage.layout?.parts ?: emptyList(),
              startPageAdsConfiguration,
            ),
          )
        } else {
          return HomePageState.Error(
            errorImageResource = noInternetCause.errorImage(),
            infoText = noInternetCause.infoText(),
            retryInstructionsText = noInternetCause.retryInstructionsText(),
          )
        }
      }
    }

    val startPage = this.startPage
    if (startPage != null) {
      val startPageChecksum =
        calculateStartPageWithTitlesChecksum(this.homeTabChecksum, favouriteTitles.favoriteTitleIds)
      return HomePageState.Content(
        startPageChecksum = homeTabChecksum,
        startPageWithTitlesChecksum = startPageChecksum,
        backgroundColor = startPage.backgroundColor.toColorOrDefault(AppColors.startPageBackgroundDefault),
        backgroundImage = startPage.backgroundImage,
        topBar = startPage.topBar.toUiModel(),
        parts = calculateStartPageParts(
          startPage.layout?.parts ?: emptyList(),
          startPageAdsConfiguration,
        ),
      )
    }

    return HomePageState.Content()
  }

  /**
   * Must stay after the state initializer, because initializers and init blocks run in declaration
   * order. Moving this above state would collect a property that is still null.
   */
  init {
    onChecksumChange(viewModelScope)
  }

  /**
   * A null layout skips fetching; otherwise each component's titles, limit and issue ids become
   * one fetch job.
   */
  private fun ensureIssuesForComponentsAreFetched(startPageLayout: StartPageLayout?) {
    if (startPageLayout == null) {
      return
    }

    val startPageComponentsData = StartPageLayoutUtil.getStartPageTitlesAndLimit(startPageLayout)
    fetchStartPageIssues(startPageComponentsData)
  }

  private fun fetchStartPageIssues(startPageData: List<StartPageComponentData>) {
    for (componentData in startPageData) {
      val titleIds = componentData.titles
      val limit = componentData.limit
      val issueIds = componentData.issueIds

      // Jobs are handed to ApiRequestHandler and not awaited. Results matter here only for error
      // logging, since the fetched and unchanged id lists are ignored.
      ApiRequestHandler.postRequest(object : FetchIssueListsJob(titleIds, limit, issueIds, true) {
        override fun onDone(
          fetchedTitleIds: List<Int>,
          unchangedTitleIds: List<Int>,
          errors: Map<List<Int>, Throwable>,
        ) {
          // Each failed id group is logged, and IOException failures are also logged as network
          // errors.
          errors.forEach { (key, value) ->
            Logger.logFetchError(key)
            if (value is IOException) {
              Logger.logNetworkError()
            }
          }
        }
      })
    }
  }

  /**
   * Only Content states with a non-null checksum count. distinctUntilChanged makes deletion run
   * once per new checksum, and Loading or Error states in between do not reset it.
   */
  private fun onChecksumChange(scope: CoroutineScope): Job = scope.launch {
    state.filterIsInstance<HomePageState.Content>()
      .mapNotNull { it.startPageChecksum }
      .distinctUntilChanged()
      .collect { startPageChecksum ->
        // Delete pages that belong to earlier start page checksums
        homePageManager.deleteOldPages(startPageChecksum)
      }
  }

  override fun onCleared() {
    super.onCleared()
  }
}
