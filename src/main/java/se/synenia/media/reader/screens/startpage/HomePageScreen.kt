/*
 * Renders the start page as a Compose screen: it collects the home page state from a view model
 * and shows a spinner, a connection error or the content list. For content, each start page part
 * becomes a LazyColumn item whose presenter is fetched or created by id from the components
 * manager view model, and a type check on that presenter picks which Render function draws it. Top
 * bar colors and logo come from the state, and the title picker dialog opened from the top bar
 * reports its choice back through a fragment attach listener as a snackbar. Pull to refresh and
 * retry both call fetchAppConfig(true) on the activity-scoped start page view model, and
 * presenters whose parts are gone are dropped whenever the part list changes.
 */
package se.synenia.media.reader.screens.startpage

import android.content.Context
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinActivityViewModel
import org.koin.compose.viewmodel.koinViewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.imageloader.StartPageMediaModel
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsActivity
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsArgs
import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeActivity
import se.synenia.media.reader.screens.startpage.model.HomePageState
import se.synenia.media.reader.screens.startpage.model.HomePageState.Content.StartPageTopBar.UserPreferredTitleIcon
import se.synenia.media.reader.screens.usertitlepicker.UserTitlePickerDialog
import se.synenia.media.reader.ui.util.rememberFragmentManager
import se.synenia.media.reader.widget.startpage.AdComponentPresenter
import se.synenia.media.reader.widget.startpage.ArticlesComponent
import se.synenia.media.reader.widget.startpage.ArticlesComponentPresenter
import se.synenia.media.reader.widget.startpage.CarouselComponent
import se.synenia.media.reader.widget.startpage.CarouselComponentPresenter
import se.synenia.media.reader.widget.startpage.LatestIssueComponent
import se.synenia.media.reader.widget.startpage.PublicationComponentPresenter
import se.synenia.media.reader.widget.startpage.SelectedIssuesComponentPresenter
import se.synenia.media.reader.widget.startpage.SingleIssueComponent
import se.synenia.media.reader.widget.startpage.StartPageComponentPresenter
import se.synenia.media.reader.widget.startpage.TextComponent
import se.synenia.media.reader.widget.startpage.TextComponentPresenter
import se.synenia.media.reader.widget.startpage.TitleGroupComponent
import se.synenia.media.reader.widget.startpage.TitleGroupComponentPresenter
import se.synenia.media.reader.widget.startpage.WebContentComponent
import se.synenia.media.reader.widget.startpage.WebContentComponentPresenter
import se.synenia.media.reader.widget.startpage.banner.BannerComponentPresenter
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentAction
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentSideEffect
import se.synenia.media.reader.widget.startpage.banner.ui.BannerComponent
import se.synenia.media.reader.widget.startpage.podcast.PodcastComponentPresenter
import se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentAction
import se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentSideEffect
import se.synenia.media.reader.widget.startpage.podcast.ui.PodcastComponent
import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenly.domain.model.startpage.StartPagePartTitleGroup
import timber.log.Timber
import unnamed.toComposeColor

/**
 * Fragment tag used when showing the title picker dialog.
 */
private const val TAG_TITLE_PICKER = "user_title_picker"

/**
 * Entry point of the start page. The three view models default to Koin lookups: the first two are
 * scoped to this composable's owner, the start page one to the hosting activity. Snackbars from
 * every source (title picks, banners) share the one SnackbarHostState created here, and the
 * coroutine scope is used to show them and to run refreshes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomePageScreen(
    homePageViewModel: HomePageViewModel = koinViewModel(),
    componentsManagerViewModel: ComponentsManagerViewModel = koinViewModel(),
    startPageViewModel: StartPageViewModel = koinActivityViewModel(),
    onMyContentClicked: () -> Unit,
    onScroll: (Float) -> Unit,
    scrollToTopEvents: SharedFlow<Unit>,
) {
    val state by homePageViewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // The theme only changes anything in the Content state, because startPageData is null for
    // Loading and Error.
    HomePageTheme(state.startPageData?.topBar) {
        StatusBarColor(Color.Transparent)
        // Ripples below this point take their color from the Android theme attribute rather than
        // the Material default.
        CompositionLocalProvider(LocalRippleConfiguration provides rememberAndroidRippleConfiguration()) {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    val topBar = state.startPageData?.topBar
                    if (topBar != null && !topBar.hidden) {
                        // The fragment manager can be null, in which case no listener is attached
                        // and clicking the title picker does nothing.
                        val fragmentManager = rememberFragmentManager()
                        if (fragmentManager != null) {
                            val context = LocalContext.current
                            // Keyed on the fragment manager, so a new manager gets its own
                            // listener and onDispose removes the old one, which keeps one listener
                            // per manager instead of stacking them across recompositions.
                            DisposableEffect(fragmentManager) {
                                // The title picker dialog may be recreated, so its listener is attached whenever it is
                                val onFragmentAttachListener = FragmentOnAttachListener { _, fragment ->
                                    if (fragment is UserTitlePickerDialog) {
                                        // The snackbar text is built with the context captured at
                                        // composition, using titleName as the format argument.
                                        fragment.setOnTitleSelectedListener { _, titleName ->
                                            coroutineScope.launch {
                                                snackbarHostState.showSnackbar(
                                                    context.getString(R.string.user_title_pick_snackbar_text, titleName)
                                                )
                                            }
                                        }
                                    }
                                }
                                // The listener must be registered before the dialog is shown so
                                // that the attach callback sees it.
                                fragmentManager.addFragmentOnAttachListener(onFragmentAttachListener)
                                onDispose {
                                    fragmentManager.removeFragmentOnAttachListener(onFragmentAttachListener)
                                }
                            }
                        }
                        // The picker icon is passed only while the start page view model's flag is
                        // true; with null, HomeTopAppBar draws no action button at all.
                        HomeTopAppBar(
                            imageMediaModel = getImageMediaModel(state),
                            userPreferredTitleIcon = if (showTitlePickerAsState(startPageViewModel).value) {
                                topBar.userPreferredTitleIcon
                            } else {
                                null
                            },
                            onTitlePickerClicked = {
                                if (fragmentManager != null) {
                                    // Each click creates a fresh dialog; its title selection
                                    // listener is wired by the attach listener above, not here.
                                    UserTitlePickerDialog().show(fragmentManager, TAG_TITLE_PICKER)
                                }
                            }
                        )
                    }
                },
                snackbarHost = { SnackbarHost(snackbarHostState) },
                containerColor = getScreenBackgroundColor(state),
            ) { padding ->
                val modifier = Modifier.fillMaxSize().padding(padding)
                // Copied into a local val so the smart cast to each state subtype holds inside its
                // branch.
                when (val currentState = state) {
                    is HomePageState.Content -> {
                        // Remembered inside the Content branch, so the flag is reset to false
                        // whenever the state leaves Content and later returns.
                        var isRefreshing by remember { mutableStateOf(false) }
                        // A missing checksum is passed on as an empty string.
                        RenderContent(
                            content = currentState,
                            componentsManagerViewModel = componentsManagerViewModel,
                            modifier = modifier,
                            isRefreshing = isRefreshing,
                            startPageChecksum = currentState.startPageChecksum ?: "",
                            onShowSnackbarMessage = { message ->
                                coroutineScope.launch { snackbarHostState.showSnackbar(message) }
                            },
                            onRefresh = {
                                coroutineScope.launch {
                                    // The flag is set to true and back to false around the
                                    // fetchAppConfig call inside one launched coroutine;
                                    // PullToRefreshBox reads it as its isRefreshing value.
                                    isRefreshing = true
                                    startPageViewModel.fetchAppConfig(true)
                                    isRefreshing = false
                                }
                            },
                            onScroll = onScroll,
                            scrollToTopEvents = scrollToTopEvents,
                        )
                    }

                    is HomePageState.Loading -> {
                        // Loading shows only a centered spinner inside the Scaffold padding.
                        Box(modifier = modifier, contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }

                    is HomePageState.Error -> {
                        // Retry and the fallback to the user's own content are both handled by
                        // ConnectionError; retry calls the same fetch as pull to refresh.
                        ConnectionError(
                            currentState,
                            onRetry = { startPageViewModel.fetchAppConfig(true) },
                            onMyContentClicked = onMyContentClicked,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Overrides the top bar and toolbar entries of LocalPrenlyColors for everything inside content,
 * using the start page top bar colors.
 */
@Composable
private fun HomePageTheme(topBar: HomePageState.Content.StartPageTopBar?, content: @Composable () -> Unit) {
    if (topBar != null) {
        // The current colors are copied so that every other color entry is inherited unchanged.
        val colors = LocalPrenlyColors.current
        // The top bar and the toolbar get the same pair: background and text color both come from
        // the start page top bar.
        val backgroundColor = topBar.backgroundColor.toComposeColor()
        val textColor = topBar.textColor.toComposeColor()
        CompositionLocalProvider(
            LocalPrenlyColors provides colors.copy(
                topBarColor = backgroundColor,
                topBarTextColor = textColor,
                toolbarColor = backgroundColor,
                toolbarTextColor = textColor,
            ),
            content = content
        )
    } else {
        // With no top bar data the inherited colors are used as they are.
        content()
    }
}

/**
 * Top bar with an optional logo as title and an optional title picker button; with both arguments
 * null it shows an empty bar.
 */
@Composable
private fun HomeTopAppBar(
    imageMediaModel: StartPageMediaModel? = null,
    userPreferredTitleIcon: UserPreferredTitleIcon? = null,
    onTitlePickerClicked: () -> Unit = {},
) {
    PrenlyTopAppBar(
        title = {
            if (imageMediaModel != null) {
                // Coil loads the logo from the StartPageMediaModel, which pairs the image with the
                // start page checksum.
                AsyncImage(
                    model = imageMediaModel,
                    contentDescription = stringResource(R.string.app_title),
                    modifier = Modifier.padding(8.dp).padding(bottom = 4.dp),
                )
            }
        },
        actions = {
            if (userPreferredTitleIcon != null) {
                IconButton(onClick = onTitlePickerClicked) {
                    // Only the Newspaper value maps to the filled newspaper drawable; every other
                    // icon value falls back to the generic title picker drawable.
                    val iconRes = when (userPreferredTitleIcon) {
                        UserPreferredTitleIcon.Newspaper -> R.drawable.ic_tab_newspaper_filled
                        else -> R.drawable.ic_title_picker
                    }
                    Icon(
                        painterResource(iconRes),
                        stringResource(se.synenia.media.reader.base.R.string.choose_title),
                    )
                }
            }
        },
    )
}

/**
 * Pull to refresh list of start page parts. It forwards scrolls to onScroll, scrolls to the top on
 * each scrollToTopEvents emission, prunes stale presenters when parts change and moves D-pad focus
 * up out of the list from its top.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RenderContent(
    content: HomePageState.Content,
    componentsManagerViewModel: ComponentsManagerViewModel,
    modifier: Modifier = Modifier,
    isRefreshing: Boolean,
    startPageChecksum: String,
    onShowSnackbarMessage: (String) -> Unit = {},
    onRefresh: () -> Unit = {},
    onScroll: (Float) -> Unit = {},
    scrollToTopEvents: SharedFlow<Unit>,
) {
    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = modifier) {
        // The list state is shared by the nested scroll check, the scroll-to-top collector and the
        // key handler.
        val listState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()
        LaunchedEffect(Unit) {
            // Collection lasts as long as this composable is in the composition; each emitted Unit
            // animates the list back to its first item.
            scrollToTopEvents.collect { listState.animateScrollToItem(0) }
        }
        val focusManager = LocalFocusManager.current
        // True while focus is on the list or any of its children; the key handler acts only then.
        var hasFocus by remember { mutableStateOf(false) }
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                /**
                 * Only observes scrolling: returning Offset.Zero consumes nothing, so the list
                 * still receives the full delta. The delta is reported only when the list can
                 * scroll in at least one direction, so a list that fits on screen reports nothing.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    if (listState.canScrollForward || listState.canScrollBackward) {
                        onScroll(available.y)
                    }
                    return Offset.Zero
                }
            }
        }
        // A null part list is shown as an empty list.
        val parts = content.parts ?: emptyList()
        // Restarts whenever the part list changes. It collects the ids of all top-level parts plus
        // the ids of each title group's current child parts, read once from the group presenter's
        // state value, and passes that set to the manager to remove presenters for ids not in it.
        LaunchedEffect(parts) {
            // A title group's carousels have presenters of their own under their ids: kept with the group.
            val groupParts = parts.filterIsInstance<StartPagePartTitleGroup>().flatMap { group ->
                (componentsManagerViewModel.getOrCreateComponentPresenter(group, group.idString) as? TitleGroupComponentPresenter)?.uiStateFlow?.value?.parts.orEmpty()
            }
            // Example: parts with ids a and g, where group g currently holds carousels c1 and c2,
            // give the set {a, g, c1, c2}; a presenter cached for an id b would then be removed.
            componentsManagerViewModel.removeUnnecessaryComponentPresenters((parts + groupParts).map { it.idString }.toSet())
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection)
                .onFocusChanged { hasFocus = it.hasFocus }
                .onKeyEvent { keyEvent ->
                    // Leaving the list upwards from its first item moves focus to the top bar
                    if (hasFocus && keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionUp &&
                        listState.firstVisibleItemIndex == 0
                    ) {
                        // The scroll animation is launched, then focus is moved up; the handler
                        // returns moveFocus's result, so the key event counts as consumed only
                        // when focus actually moved.
                        coroutineScope.launch { listState.animateScrollToItem(0) }
                        focusManager.moveFocus(FocusDirection.Up)
                    } else {
                        // Any other key, or Up when the first item is not the top visible one, is
                        // left to the default handling.
                        false
                    }
                },
            state = listState,
            verticalArrangement = Arrangement.spacedBy(
                dimensionResource(R.dimen.start_page_component_padding_bottom),
                Alignment.Top
            ),
        ) {
            // idString is the item key, so ids must be unique within the list, as LazyColumn does
            // not accept duplicate keys. Each part object is also its own content type, so item
            // compositions are reused only between equal parts.
            items(parts, key = { part -> part.idString }, contentType = { part -> part }) { part ->
                val presenter = componentsManagerViewModel.getOrCreateComponentPresenter(part, part.idString)
                // Presenters are created on first composition of their item and cached by id in
                // the manager, so scrolling an item away and back reuses the same presenter. A
                // presenter of any type not listed here renders nothing.
                when (presenter) {
                    is ArticlesComponentPresenter -> RenderArticlesComponent(presenter)
                    is BannerComponentPresenter ->
                        RenderBannerComponent(presenter, startPageChecksum, onShowSnackbarMessage)
                    is SelectedIssuesComponentPresenter -> RenderSelectedIssuesComponent(presenter)
                    is CarouselComponentPresenter -> RenderCarouselComponent(presenter, startPageChecksum)
                    is PublicationComponentPresenter -> RenderSingleIssueComponent(presenter, startPageChecksum)
                    is PodcastComponentPresenter -> RenderPodcastComponent(presenter)
                    is AdComponentPresenter -> RenderStartPageAd(presenter)
                    is TextComponentPresenter -> RenderTextComponent(presenter)
                    is TitleGroupComponentPresenter ->
                        RenderTitleGroupComponent(presenter, remember(componentsManagerViewModel) { PartComponentPresenterFactory(componentsManagerViewModel) })
                    is WebContentComponentPresenter -> RenderWebContentComponent(presenter)
                    else -> Unit
                }
            }
        }
    }
}

/**
 * Each Render function below takes the general presenter type and draws only when it is the
 * expected subtype; otherwise it logs a warning once per presenter, since the LaunchedEffect keyed
 * on it does not rerun on recomposition.
 */
@Composable
internal fun RenderArticlesComponent(presenter: StartPageComponentPresenter) {
    if (presenter is ArticlesComponentPresenter) {
        val uiState by presenter.uiStateFlow.collectAsState()
        // The callbacks map one to one onto presenter calls; the presenter decides what queueing,
        // opening and playing do.
        ArticlesComponent(
            uiState,
            { presenter.queueAllArticles() },
            { issueIdentifier, articleId -> presenter.openArticleClicked(issueIdentifier, articleId) },
            { articleId -> presenter.playArticleClicked(articleId) },
            { articleId -> presenter.queueArticleClicked(articleId) },
        )
    } else {
        LaunchedEffect(presenter) {
            Timber.w("Unsupported presenter: $presenter")
        }
    }
}

/**
 * Draws a banner and forwards its side effects, converted through bannerSideEffectCollector, to
 * the snackbar and the context. A presenter of another type draws nothing and logs nothing.
 */
@Composable
fun RenderBannerComponent(
    presenter: StartPageComponentPresenter,
    startPageChecksum: String,
    onShowSnackbarMessage: (String) -> Unit,
) {
    if (presenter is BannerComponentPresenter) {
        val context = LocalContext.current
        // Collection restarts only when the presenter changes. Messages are turned into text with
        // the context captured at that time; links and apps are opened with it.
        LaunchedEffect(presenter) {
            presenter.sideEffects.collect(bannerSideEffectCollector(onShowSnackbarMessage, context))
        }
        // A click only sends OnBannerClicked to the presenter; any visible result comes back
        // through the side effects collected above.
        BannerComponent(
            presenter,
            startPageChecksum,
            { presenter.sendAction(BannerComponentAction.OnBannerClicked) },
        )
    }
}

/**
 * The checksum defaults to null when a title group renders its carousels; the top-level list
 * passes the start page checksum.
 */
@Composable
fun RenderCarouselComponent(presenter: StartPageComponentPresenter, startPageChecksum: String? = null) {
    if (presenter is CarouselComponentPresenter) {
        val model by presenter.uiStateFlow.collectAsState()
        // Delete is a two-step flow: the presenter shows a confirm dialog, then gets either
        // deleteItemConfirmed or confirmDeleteDialogDismissed.
        CarouselComponent(
            model,
            onItemClicked = { item -> presenter.componentItemClicked(item) },
            onDownloadClicked = { item -> presenter.downloadItemClicked(item) },
            onDeleteConfirmed = { presenter.deleteItemConfirmed() },
            onDeleteDialogDismissed = { presenter.confirmDeleteDialogDismissed() },
            startPageChecksum = startPageChecksum,
        )
    } else {
        LaunchedEffect(presenter) {
            Timber.w("Unsupported presenter: $presenter")
        }
    }
}

/**
 * Uses the same publication presenter type as RenderSingleIssueComponent but draws it with
 * LatestIssueComponent.
 */
@Composable
fun RenderLatestIssueComponent(presenter: StartPageComponentPresenter) {
    if (presenter is PublicationComponentPresenter) {
        val model by presenter.uiStateFlow.collectAsState()
        LatestIssueComponent(model, { presenter.componentClicked() })
    } else {
        LaunchedEffect(presenter) {
            Timber.w("Unsupported presenter: $presenter")
        }
    }
}

/**
 * Draws a podcast strip and carries out the presenter's side effects on the hosting activity.
 */
@Composable
internal fun RenderPodcastComponent(presenter: StartPageComponentPresenter) {
    if (presenter is PodcastComponentPresenter) {
        val state by presenter.state.collectAsState()
        val context = LocalContext.current
        val activity = LocalActivity.current
        LaunchedEffect(presenter) {
            // When LocalActivity is null both kinds of side effect are dropped without a message.
            presenter.sideEffects.collect { sideEffect ->
                when (sideEffect) {
                    is PodcastComponentSideEffect.StartActivity -> activity?.startActivity(sideEffect.intent)
                    // Authentication is delegated to a PodcastAuthenticationCollector built around
                    // the current activity for each such side effect.
                    PodcastComponentSideEffect.Authenticate -> activity?.let { PodcastAuthenticationCollector(it).emit(sideEffect) }
                }
            }
        }
        PodcastComponent(
            state,
            {
                // Opening the podcast browser works only when the host is StartPageActivity; in
                // any other activity the click does nothing.
                if (activity is StartPageActivity) {
                    activity.openPodcastBrowser()
                }
            },
            { episode -> openPodcastEpisode(context, episode) },
            { episode -> presenter.sendAction(PodcastComponentAction.ToggleEpisodePlayState(episode)) },
            { episode -> presenter.sendAction(PodcastComponentAction.ToggleEpisodeQueueState(episode)) },
        )
    } else {
        LaunchedEffect(presenter) {
            Timber.w("Unsupported presenter: $presenter")
        }
    }
}

// Opens the episode on top of its podcast's details screen
private fun openPodcastEpisode(
    context: Context,
    episode: se.synenia.media.reader.widget.startpage.podcast.entity.PodcastEpisodeItem
) {
    // Both intents use the same slug and title, so the details screen below belongs to the
    // episode's podcast.
    val podcastSlug = episode.podcastSlug
    val podcastTitle = episode.podcastTitle
    // A missing cover URL is passed on as an empty string.
    val podcastCoverImageUrl = episode.podcastCoverImageUrl ?: ""
    // startActivities opens the intents in array order, so the episode intent ends up on top and
    // back leads to the podcast details.
    context.startActivities(
        arrayOf(
            PodcastDetailsActivity.podcastDetailsIntent(
                context,
                PodcastDetailsArgs(
                    slug = podcastSlug,
                    title = podcastTitle,
                    imageUrl = podcastCoverImageUrl
                )
            ),
            PodcastEpisodeActivity.podcastEpisodeIntent(
                context,
                episode.podcastSlug,
                episode.podcastTitle,
                episode.artUri,
                episode.slug,
                episode.episode
            )
        )
    )
}

/**
 * Selected issues reuse CarouselComponent through its New callback parameters.
 */
@Composable
fun RenderSelectedIssuesComponent(presenter: StartPageComponentPresenter) {
    if (presenter is SelectedIssuesComponentPresenter) {
        val model by presenter.uiStateFlow.collectAsState()
        CarouselComponent(
            model,
            onItemClickedNew = { item -> presenter.componentItemClicked(item) },
            onDownloadClickedNew = { item -> presenter.downloadItemClicked(item) },
            onDeleteConfirmed = { presenter.deleteItemConfirmed() },
            onDeleteDialogDismissed = { presenter.confirmDeleteDialogDismissed() },
            startPageChecksum = "selected-issues",
        )
    } else {
        LaunchedEffect(presenter) {
            Timber.w("Unsupported presenter: $presenter")
        }
    }
}

@Composable
fun RenderSingleIssueComponent(presenter: StartPageComponentPresenter, startPageChecksum: String? = null) {
    if (presenter is PublicationComponentPresenter) {
        val model by presenter.uiStateFlow.collectAsState()
        SingleIssueComponent(model, startPageChecksum, { presenter.componentClicked() })
    } else {
        LaunchedEffect(presenter) {
            Timber.w("Unsupported presenter: $presenter")
        }
    }
}

/**
 * Ads draw nothing for any other presenter type, and no warning is logged.
 */
@Composable
fun RenderStartPageAd(presenter: StartPageComponentPresenter) {
    if (presenter is AdComponentPresenter) {
        val adState by presenter.state.collectAsState()
        // The consent flow is passed through as is; collapsing the ad is left to the presenter.
        StartPageAdComponent(adState, presenter.adConsentFlow, { presenter.collapseAd() })
    }
}

@Composable
fun RenderTextComponent(presenter: StartPageComponentPresenter) {
    if (presenter is TextComponentPresenter) {
        val model by presenter.uiStateFlow.collectAsState()
        // The click callback gets both the context and the URL so the presenter can open the link
        // itself.
        TextComponent(model, { context, url -> presenter.handleComponentLinkClick(context, url) })
    } else {
        LaunchedEffect(presenter) {
            Timber.w("Unsupported presenter: $presenter")
        }
    }
}

/**
 * Draws a title group whose child parts are each drawn as a carousel, with their presenters looked
 * up through partPresenterProvider by part and id.
 */
@Composable
internal fun RenderTitleGroupComponent(
    presenter: StartPageComponentPresenter,
    partPresenterProvider: (StartPagePart, String) -> StartPageComponentPresenter?,
) {
    if (presenter is TitleGroupComponentPresenter) {
        val model by presenter.uiStateFlow.collectAsState()
        TitleGroupComponent(model) { part, id -> RenderCarouselComponent(partPresenterProvider(part, id)) }
    } else {
        LaunchedEffect(presenter) {
            Timber.w("Unsupported presenter: $presenter")
        }
    }
}

@Composable
internal fun RenderWebContentComponent(presenter: StartPageComponentPresenter) {
    if (presenter is WebContentComponentPresenter) {
        val state by presenter.uiStateFlow.collectAsState()
        // The component reports which index became visible, and the presenter is told of each one.
        WebContentComponent(state, onIndexBecameVisible = { index -> presenter.indexBecameVisible(index) })
    } else {
        LaunchedEffect(presenter) {
            Timber.w("Unsupported presenter: $presenter")
        }
    }
}

/**
 * Picks the logo for the top bar. In dark theme the dark image is used and the light one is the
 * fallback; in light theme only the light image is used. Example: dark theme, no dark image, a
 * light image and checksum "abc" give StartPageMediaModel("abc", light image). A missing checksum
 * or image, or any non-Content state, gives null and no logo.
 */
@Composable
private fun getImageMediaModel(state: HomePageState): StartPageMediaModel? {
    return when (state) {
        is HomePageState.Content -> {
            val topBar = state.startPageData?.topBar
            val image = if (topBar == null) {
                null
            } else if (isSystemInDarkTheme()) {
                topBar.darkImage ?: topBar.lightImage
            } else {
                topBar.lightImage
            }
            // The checksum is checked before the image, so a missing checksum returns null even
            // when an image exists.
            val startPageChecksum = state.startPageChecksum ?: return null
            if (image == null) return null
            StartPageMediaModel(startPageChecksum, image)
        }

        is HomePageState.Error, HomePageState.Loading -> null
    }
}

/**
 * Content supplies its own background color; Loading and Error use the default start page
 * background resource.
 */
@Composable
private fun getScreenBackgroundColor(state: HomePageState): Color {
    val startPageData = state.startPageData
    return if (startPageData == null) {
        colorResource(R.color.startPageBackgroundDefault)
    } else {
        startPageData.backgroundColor.toComposeColor()
    }
}

/**
 * The state itself when it is Content, else null; the top bar, background and theme helpers all
 * branch on this.
 */
private val HomePageState.startPageData: HomePageState.Content?
    get() = this as? HomePageState.Content

/**
 * Builds a ripple colored by the theme's colorControlHighlight attribute, recomputed when the
 * configuration changes, e.g. on a switch to dark mode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun rememberAndroidRippleConfiguration(
    focusedAlpha: Float = 0.6f,
    pressedAlpha: Float = focusedAlpha,
): RippleConfiguration {
    val context = LocalContext.current
    return remember(LocalConfiguration.current) {
        val typedArray = context.obtainStyledAttributes(intArrayOf(R.attr.colorControlHighlight))
        // -1 is the default passed to getColor and is read as no color found, in which case the
        // default RippleConfiguration is used.
        val color = typedArray.getColor(0, -1).takeIf { it != -1 }?.let { Color(it) }
        // The typed array is recycled as soon as the color has been read.
        typedArray.recycle()
        if (color != null) {
            // RippleAlpha takes dragged, focused, hovered and pressed alpha in that order, so
            // dragging uses 0.16 and hovering 0.08, while focus and press use the arguments, 0.6
            // by default.
            RippleConfiguration(color, RippleAlpha(0.16f, focusedAlpha, 0.08f, pressedAlpha))
        } else {
            RippleConfiguration()
        }
    }
}

/**
 * Whether to show the title picker button, as Compose state.
 */
@Composable
private fun showTitlePickerAsState(startPageViewModel: StartPageViewModel): State<Boolean> {
    // The flow is built once per view model so that recomposition does not restart collection;
    // distinctUntilChanged drops repeated values.
    val showTitlePicker = remember(startPageViewModel) {
        startPageViewModel.showTitlePicker().distinctUntilChanged()
    }
    // Starts as false until the first emission and is collected only while the lifecycle is at
    // least STARTED.
    return showTitlePicker.collectAsStateWithLifecycle(false)
}
