/*
 * Holds the archive screen's state. The search text, title selection and from/to dates live in
 * subjects that are combined into one filter value. Each distinct filter value, and each refresh
 * request, builds a fresh paging data source: a search when there is text, an issue listing
 * otherwise. Pages from the newest source are merged with in-progress openings and download status
 * into item data for the view. View callbacks push new filter values or emit one-shot events for
 * dialogs and login prompts, delivered on the main thread. Archive configuration sets search
 * visibility, single-title selection and the earliest picker date, and the instance stays
 * registered with the event bus until it is cleared.
 */
package se.synenia.media.reader.screens.archive;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.joda.time.LocalDate;

import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManager;
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManagerImpl;
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterTitles;
import se.synenia.media.reader.archivefiltermanager.DisplayDate;
import se.synenia.media.reader.base.R;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.database.TitleListUpdatedEvent;
import se.synenia.media.reader.issuemanager.IssueManager;
import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.issuemanager.query.IssueQuery;
import se.synenia.media.reader.issuemanager.query.SearchQuery;
import se.synenia.media.reader.net.authorization.AuthorityFactory;
import se.synenia.media.reader.replica.ReplicaSearchBoxes;
import se.synenia.media.reader.screens.adapter.ArchiveAdapterItemConverter;
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions;
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem;
import se.synenia.media.reader.screens.adapter.items.RemovableItem;
import se.synenia.media.reader.screens.archive.datasource.PagingDataSource;
import se.synenia.media.reader.screens.archive.datasource.issue.IssueDataSource;
import se.synenia.media.reader.screens.archive.datasource.issue.api.IssueDataApiImpl;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem;
import se.synenia.media.reader.screens.archive.datasource.search.SearchDataSource;
import se.synenia.media.reader.screens.archive.datasource.search.api.SearchDataNetworkApi;
import se.synenia.media.reader.screens.archive.mapper.ArchiveItemDataMapper;
import se.synenia.media.reader.screens.archive.models.ArchiveItemData;
import se.synenia.media.reader.screens.archive.models.Filters;
import se.synenia.media.reader.screens.archive.models.SearchPagerState;
import se.synenia.media.reader.screens.archive.titleselectordialog.TitleFilter;
import se.synenia.media.reader.screens.archive.titleselectordialog.TitleFilterList;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.service.issuedownloadservice.OpeningIssue;
import se.synenia.media.reader.talkbackmanager.TalkbackManager;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.usermanager.UserManager;
import se.synenia.media.reader.utils.AutoDisposeViewModel;
import se.synenia.media.reader.utils.TitleUtils;
import se.synenia.prenly.domain.configuration.model.ArchiveConfiguration;
import se.synenia.prenly.domain.model.CollectiveWorkMode;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Title;

import androidx.lifecycle.ViewModelKt;
import autodispose2.AutoDispose;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;
import kotlinx.coroutines.CoroutineScope;
import se.synenia.repository.configuration.ConfigurationRepository;
import unnamed.LogHolder;

public class ArchiveViewModel extends AutoDisposeViewModel {

  // Interval after which the issue data is refreshed (20 minutes).
  private static final long TIME_BETWEEN_REFRESH = 20 * 60 * 1000;

  private final IssueManager issueManager;
  private final UserManager userManager;
  private final ConfigurationRepository configurationRepository;
  private final Context applicationContext;

  private final ArchiveItemDataMapper archiveItemDataMapper;
  /**
   * Holds the stored per-title selection that updateTitles reads and clearFilterClicked resets.
   */
  private final ArchiveFilterManager archiveFilterManager = new ArchiveFilterManagerImpl();

  /**
   * A PublishSubject replays nothing, so a request made while the view is not subscribed is
   * dropped rather than delivered later.
   */
  private final PublishSubject<OpenTitleSelectorAction> openTitleSelectorSubject = PublishSubject.create();
  public Observable<OpenTitleSelectorAction> openTitleSelectorStream =
      openTitleSelectorSubject.hide().observeOn(AndroidSchedulers.mainThread());

  /**
   * Tells the title selector whether to restrict itself to searchable titles (a search text is
   * present) and whether only one title may be picked.
   */
  public static class OpenTitleSelectorAction {
    public final boolean showOnlySearchableItems;
    public final boolean isSingleTitleSelection;
    public OpenTitleSelectorAction(boolean showOnlySearchableItems, boolean isSingleTitleSelection) {
      this.showOnlySearchableItems = showOnlySearchableItems;
      this.isSingleTitleSelection = isSingleTitleSelection;
    }
  }

  /**
   * One-shot request to open the from-date picker; fromDateClicked fills it from the current
   * filter dates.
   */
  private final PublishSubject<OpenDatePickerEvent> openFromDateSubject = PublishSubject.create();
  public Observable<OpenDatePickerEvent> openFromDateStream =
      openFromDateSubject.hide().observeOn(AndroidSchedulers.mainThread());

  /**
   * Emitted by searchQuery instead of applying the text when searching would need a login.
   */
  private final PublishSubject<ShowLoginMessageEvent> showLoginMessageEventSubject = PublishSubject.create();
  public Observable<ShowLoginMessageEvent> showLoginMessageEventStream =
      showLoginMessageEventSubject.hide().observeOn(AndroidSchedulers.mainThread());

  private final PublishSubject<OpenDatePickerEvent> openToDateSubject = PublishSubject.create();
  public Observable<OpenDatePickerEvent> openToDateStream =
      openToDateSubject.hide().observeOn(AndroidSchedulers.mainThread());

  /**
   * Picker bounds plus the preselected date; toDateClicked passes NoValue as the upper bound.
   */
  public static class OpenDatePickerEvent {
    public final DisplayDate from;
    public final DisplayDate to;
    public final DisplayDate selected;

    public OpenDatePickerEvent(DisplayDate from, DisplayDate to, DisplayDate selected) {
      this.from = from;
      this.to = to;
      this.selected = selected;
    }
  }

  public static class ShowLoginMessageEvent {}

  /**
   * Starts as the empty string, so the first data source is an issue listing rather than a search.
   */
  private final BehaviorSubject<String> searchQuerySubject = BehaviorSubject.createDefault("");
  public final Observable<Boolean> showClearButtonStream;

  private final BehaviorSubject<DisplayDate> filterFromDateSubject = BehaviorSubject.createDefault(DisplayDate.NoValue());
  private final BehaviorSubject<DisplayDate> filterToDateSubject = BehaviorSubject.createDefault(DisplayDate.NoValue());
  /**
   * Has no default value, so filtersStream and everything built on it stay silent until
   * updateTitles pushes the first list.
   */
  private final BehaviorSubject<TitleFilterList> filterTitlesSubject = BehaviorSubject.create();
  private final Observable<Filters> filtersStream;
  public Observable<DisplayFilters> filters;

  /**
   * Set of issues currently being opened; each change re-emits the item data so the view can mark
   * them.
   */
  private final Observable<Set<OpeningIssue>> loadingIssuesFlow =
      IssueDownloadService.issueOpenInProgressFlow;

  /**
   * The emitted value is ignored; each emission only makes searchDataSource rebuild a pager from
   * the current filters.
   */
  private final BehaviorSubject<Boolean> refreshDataSourceStream;
  private final Observable<SearchPagerState> searchDataSource;
  public final Observable<ArchiveConfiguration> archiveConfigurationStream;
  private final BehaviorSubject<Boolean> showSearchSubject;
  public Observable<Boolean> showSearchStream;
  public final Observable<ArchiveItemData> searchResultStream;
  /**
   * Stays null until the configuration stream first emits, which is why deleteItemClicked falls
   * back to the default mode.
   */
  private ArchiveConfiguration lastArchiveConfiguration;
  private boolean isSingleTitleSelection = false;

  /**
   * The pager built most recently; loadNextPage always targets this one, never an older source.
   */
  private PagingDataSource<SearchSourceItem> issueDataSource;
  /**
   * Reset each time a pager is built; pageLoaded compares against it to decide on a refresh.
   */
  private long timestampLastRefresh = System.currentTimeMillis();
  private int retryTextColor;
  /**
   * Null when the configuration gives no earliest date, in which case the pickers get NoValue as
   * the lower bound.
   */
  private Date archiveDatePickerEarliestDate;

  public ArchiveViewModel(
      Application application,
      IssueManager issueManager,
      UserManager userManager,
      ConfigurationRepository configurationRepository
  ) {
    super(application);
    // A null or empty query yields false; any text such as "a" yields true.
    showClearButtonStream = searchQuerySubject.map(query -> query != null && !query.isEmpty());
    // Emits once all four subjects have a value; distinctUntilChanged keeps an identical
    // combination, such as setting the same date again, from rebuilding the pager.
    filtersStream = Observable.combineLatest(
        searchQuerySubject.hide(),
        filterTitlesSubject.hide(),
        filterFromDateSubject.hide(),
        filterToDateSubject.hide(),
        Filters::new
    ).distinctUntilChanged();
    // The title selector flag is true only for more than one title: two titles give true, a single
    // title gives false.
    filters = filtersStream.map(displayFilters -> new DisplayFilters(displayFilters, displayFilters.getTitles().titleCount() > 1)).observeOn(AndroidSchedulers.mainThread());

    refreshDataSourceStream = BehaviorSubject.createDefault(true);
    // combineLatest also fires on refresh emissions, so a refresh rebuilds the pager even when the
    // filters are unchanged. subscribeOn puts the initial pager build, from the subjects' current
    // values, on the io scheduler, and share() keeps one upstream, so subscribers never cause
    // duplicate pagers.
    searchDataSource = Observable.combineLatest(refreshDataSourceStream, filtersStream, (filtersChanged, filters) -> filters)
        .map(this::buildSearchPagerState)
        .subscribeOn(Schedulers.io()).share();

    showSearchSubject = BehaviorSubject.createDefault(false);
    showSearchStream = showSearchSubject.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread());

    Resources resources = application.getResources();
    applicationContext = application;
    // The mapper is given the value retryTextColor holds at this point, together with a formatter
    // that turns a hit count into plural text.
    archiveItemDataMapper = new ArchiveItemDataMapper(new ArchiveAdapterItemConverter(), retryTextColor,
        publicationsAmount -> formatHitCount(resources, publicationsAmount));

    this.issueManager = issueManager;
    this.userManager = userManager;
    this.configurationRepository = configurationRepository;

    this.archiveConfigurationStream = this.configurationRepository.getArchiveConfigurations();

    // switchMap drops the page stream of the previous pager whenever a new one is built. cache()
    // keeps one upstream subscription and replays the emitted item data to later subscribers such
    // as the view.
    this.searchResultStream = searchDataSource.switchMap(searchPagerState -> buildPageStream(issueManager, searchPagerState)).cache().observeOn(AndroidSchedulers.mainThread());

    // Apply the archive configuration values for as long as the view model lives.
    archiveConfigurationStream.to(AutoDispose.autoDisposable(scopeProvider)).subscribe(this::applyArchiveConfigurationValues);

    // Seeds filterTitlesSubject, the last missing input of filtersStream, which starts the first
    // data source build.
    updateTitles();

    // Registration lets onEvent receive title list updates; onCleared undoes it.
    EventBus.getDefault().register(this);

    // Keep the search results subscribed for as long as the view model lives.
    searchResultStream.to(AutoDispose.autoDisposable(scopeProvider)).subscribe();
  }

  /**
   * Pairs the filters with the pager built from them so later mapping knows which filters produced
   * each page.
   */
  private SearchPagerState buildSearchPagerState(Filters filters) {
    return new SearchPagerState(filters, createSearchDataPager(filters));
  }

  private ObservableSource<ArchiveItemData> buildPageStream(IssueManager issueManager, SearchPagerState searchPagerState) {
    // Re-maps whenever the opening set, the download status map or the page data changes, always
    // using the latest value of the other two.
    return Observable.combineLatest(this.loadingIssuesFlow, issueManager.getIssueDownloadStatusFlow(), searchPagerState.getDataSource().pageStream, (loadingIssues, issuesPendingDelete, pageData) -> buildItemData(searchPagerState, (Set) loadingIssues, (Map) issuesPendingDelete, (PagingDataSource.SearchResult) pageData));
  }

  private void applyArchiveConfigurationValues(ArchiveConfiguration archiveConfiguration) {
    this.lastArchiveConfiguration = archiveConfiguration;
    // The single-selection flag and earliest date are only read later, by the next updateTitles,
    // titlesClicked or picker request, so already emitted lists keep the old flag.
    this.showSearchSubject.onNext(this.lastArchiveConfiguration.isArchiveSearchAvailable());
    this.isSingleTitleSelection = this.lastArchiveConfiguration.getArchiveTitleSingleSelect();
    this.archiveDatePickerEarliestDate = this.lastArchiveConfiguration.getArchiveDatePickerEarliestDate();
  }

  private String formatHitCount(Resources resources, Integer itemCount) {
    // The count picks the plural form and is also the format argument, e.g. 1 selects the singular
    // and 5 the plural text.
    return resources.getQuantityString(R.plurals.x_hits_plural, itemCount, itemCount);
  }

  private ArchiveItemData buildItemData(SearchPagerState searchPagerState, Set loadingIssues, Map issuesPendingDelete, PagingDataSource.SearchResult searchResult) {
    // Passes the pager's own filters, not the current subject values, so item data always matches
    // the query that loaded it.
    return this.archiveItemDataMapper.map(searchPagerState.getFilters(), loadingIssues, issuesPendingDelete, searchResult);
  }

  private PagingDataSource<SearchSourceItem> createSearchDataPager(Filters filters) {
    // Any rebuild, whether from a filter change or a refresh, restarts the refresh timer.
    timestampLastRefresh = System.currentTimeMillis();

    PagingDataSource<SearchSourceItem> dataSource;
    // Non-empty text, e.g. "news", selects the search source; null or "" selects the plain issue
    // listing.
    if (filters.getQuery() != null && !filters.getQuery().isEmpty()) {
      SearchDataNetworkApi apiService = new SearchDataNetworkApi(PrenlyIssueManager.getInstance());
      SearchQuery searchQuery = createSearchQuery(filters);

      dataSource = new SearchDataSource(apiService, searchQuery);
    } else {
      IssueDataApiImpl apiService = new IssueDataApiImpl(PrenlyIssueManager.getInstance());
      IssueQuery issueQuery = createIssueQuery(filters);

      dataSource = new IssueDataSource(apiService, issueQuery);
    }
    // Requests the first page at once so the new source starts producing data without a view call.
    dataSource.loadNext();
    // Stored before returning so loadNextPage pages through this source from now on.
    issueDataSource = dataSource;

    return dataSource;
  }

  private IssueQuery createIssueQuery(Filters filters) {
    // Uses all selected titles, whereas createSearchQuery uses only the selected searchable ones.
    return new IssueQuery(filters.getTitles().getSelectedTitleIds(), filters.getFromDate().date, filters.getToDate().date);
  }

  private SearchQuery createSearchQuery(Filters filters) {
    return new SearchQuery(
        filters.getTitles().getSelectedSearchableTitleIds(),
        filters.getQuery(),
        filters.getFromDate().date,
        filters.getToDate().date
    );
  }

  private void refreshDataSource() {
    // Triggers a pager rebuild with unchanged filters through the combineLatest in the
    // constructor.
    refreshDataSourceStream.onNext(true);
  }

  /**
   * Converts the configured earliest date to a local date, or yields NoValue when none is
   * configured.
   */
  private DisplayDate getMinFromDateFromConfiguration() {
    DisplayDate minFromDate = DisplayDate.NoValue();

    if (archiveDatePickerEarliestDate != null) {
      minFromDate = DisplayDate.wrap(LocalDate.fromDateFields(archiveDatePickerEarliestDate));
    }

    return minFromDate;
  }

  private void updateTitles() {
    // A non-empty query marks non-searchable titles as not searchable in the rebuilt list; the
    // current single-selection flag is copied into it.
    ArchiveFilterTitles identifiableArchiveTitles = archiveFilterManager.getArchiveFilterTitles();
    boolean showOnlySearchableItems = !searchQuerySubject.getValue().isEmpty();
    List<TitleFilter> titles =
        createTitleItems(identifiableArchiveTitles.getArchiveFilterTitles(), showOnlySearchableItems);
    filterTitlesSubject.onNext(
        new TitleFilterList(
            identifiableArchiveTitles.isAllTitlesSelected(),
            titles,
            isSingleTitleSelection
        )
    );
  }

  private List<TitleFilter> createTitleItems(Map<String, Boolean> selectedItems, boolean showOnlySearchableItems) {
    List<Title> titleList = getTitles();
    List<TitleFilter> issueFilterTitles = new ArrayList<>();

    for (Title title : titleList) {
      // Stored selections are keyed by the title id as a string.
      Boolean selected = selectedItems.get("" + title.getId());
      // Titles without a stored selection are checked by default.
      boolean checked = selected == null || selected;
      // Without a query every title counts as searchable; with one, only titles the user may
      // search.
      boolean isSearchable = !showOnlySearchableItems || title.isUserSearchable();
      issueFilterTitles.add(
          new TitleFilter(
              title.getId(),
              title.getName(),
              checked,
              isSearchable,
              title.isUserSearchable(),
              TitleFilter.Type.TITLE
          )
      );
    }
    return issueFilterTitles;
  }

  private List<Title> getTitles() {
    List<Title> visibleTitles = new ArrayList<>();
    for (Title title : TitleCache.getTitles().values()) {
      // contains relies on Title equality, so a title appearing twice in the cache is listed once.
      if (title.isVisibleInArchive() && !visibleTitles.contains(title)) {
        visibleTitles.add(title);
      }
    }
    // Sorting keeps the title list in the order TitleUtils defines regardless of cache iteration
    // order.
    TitleUtils.sortTitles(visibleTitles);
    return visibleTitles;
  }

  // View: Clear filters button pressed
  public void clearFilterClicked() {
    // Resets both dates and the stored title selection; the search text is left unchanged.
    filterToDateSubject.onNext(DisplayDate.NoValue());
    filterFromDateSubject.onNext(DisplayDate.NoValue());
    archiveFilterManager.resetIssueFilters();
    updateTitles();
  }

  // View: Clear From date button pressed
  public void clearFromDate() {
    LogHolder.logger.d(new Object[0]);
    filterFromDateSubject.onNext(DisplayDate.NoValue());
  }

  // View: Clear To date button pressed
  public void clearToDate() {
    LogHolder.logger.d(new Object[0]);
    filterToDateSubject.onNext(DisplayDate.NoValue());
  }

  // View: Delete button pressed
  public void deleteItemClicked(final RemovableItem item) {
    CollectiveWorkMode collectiveWorkMode = CollectiveWorkMode.DEFAULT;
    // Without a configuration yet, DEFAULT is used, so the continuous flag passed below is false.
    if (lastArchiveConfiguration != null) {
      collectiveWorkMode = lastArchiveConfiguration.getCollectiveWorkMode();
    }
    // The second argument is true only in Continuous collective work mode.
    issueManager.deleteDownloadedIssue(
        item.getIssueIdentifier(),
        collectiveWorkMode.equals(CollectiveWorkMode.Continuous)
    );
  }

  // View: Download button pressed
  public void downloadItemClicked(PublicationPreviewBrowsableItem item) {
    issueManager.downloadIssue(
        item.getIssueIdentifier(),
        new IssueManager.DownloadIssueCallback() {
          @Override
          public void onDownloadStarted() {
          }

          @Override
          public void onDownloadProgress(int progressPercent) {
          }

          @Override
          public void onDownloaded(IssueIdentifier[] downloaded) {
            // Completion is announced through talkback only when at least one issue was reported
            // downloaded; the other callbacks do nothing.
            if (downloaded.length > 0) {
              TalkbackManager.INSTANCE.talkback(applicationContext.getString(R.string.download_completed));
            }
          }

          @Override
          public void onFail(Throwable throwable) {
          }

          @Override
          public void onAccessDenied() {
          }
        });
  }

  // View: FromDate clicked
  public void fromDateClicked() {
    // The picker is bounded by the configured earliest date and the current to-date, and
    // preselects the current from-date.
    DisplayDate fromDate = filterFromDateSubject.getValue();
    DisplayDate toDate = filterToDateSubject.getValue();

    OpenDatePickerEvent openFilterEvent =
        new OpenDatePickerEvent(getMinFromDateFromConfiguration(), toDate, fromDate);
    openFromDateSubject.onNext(openFilterEvent);
  }

  /**
   * Handle adapter actions.
   *
   * @param action the action.
   */
  public void handleAction(final PublicationPreviewActions action) {
    // Dispatches on the action's runtime type; any other action type is ignored.
    if (action instanceof PublicationPreviewActions.OpenArticle) {
      PublicationPreviewActions.OpenArticle openArticle = (PublicationPreviewActions.OpenArticle) action;
      openArticleClicked(openArticle.getIssueIdentifier(), openArticle.getArticleId());
    } else if (action instanceof PublicationPreviewActions.OpenReplicaSpreadAction) {
      PublicationPreviewActions.OpenReplicaSpreadAction openReplicaSpreadAction = (PublicationPreviewActions.OpenReplicaSpreadAction) action;
      openReplicaClicked(
          openReplicaSpreadAction.getIssueIdentifier(),
          openReplicaSpreadAction.getPageNo(),
          openReplicaSpreadAction.getSpreadNo(),
          openReplicaSpreadAction.getSearchBoxes()
      );
    } else if (action instanceof PublicationPreviewActions.OpenIssue) {
      PublicationPreviewActions.OpenIssue openIssue = (PublicationPreviewActions.OpenIssue) action;
      openIssueClicked(openIssue.getItem().getIssueIdentifier());
    } else if (action instanceof PublicationPreviewActions.DownloadClickAction) {
      PublicationPreviewActions.DownloadClickAction downloadClickAction = (PublicationPreviewActions.DownloadClickAction) action;
      downloadItemClicked(downloadClickAction.getItem());
    }
  }

  /**
   * Set text color for retry button. Typically same color as download button.
   *
   * @param retryTextColor the color id for text color.
   */
  public void setRetryTextColor(int retryTextColor) {
    this.retryTextColor = retryTextColor;
  }

  /**
   * Open article.
   *
   * @param issueIdentifier the issue identifier.
   * @param articleId       the article id.
   */
  public void openArticleClicked(IssueIdentifier issueIdentifier, int articleId) {
    // Opens the issue through the download service, positioned at the given article.
    IssueDownloadService.forIssue(issueIdentifier).setArticleId(articleId).open();
  }

  /**
   * Open replica spread.
   *
   * @param issueIdentifier the issue identifier.
   * @param pageNo          the page number.
   * @param spreadNo        the spread number.
   * @param searchBoxes     Any search boxes to display on the loaded page, or null.
   */
  public void openReplicaClicked(IssueIdentifier issueIdentifier, int pageNo, int spreadNo,
      ReplicaSearchBoxes searchBoxes) {
    // setPage takes the spread number before the page number, the reverse of this method's
    // parameter order.
    IssueDownloadService.forIssue(issueIdentifier).setPage(spreadNo, pageNo, searchBoxes).open();
  }

  /**
   * Open issue cover.
   *
   * @param issueIdentifier the issue identifier.
   */
  public void openIssueClicked(IssueIdentifier issueIdentifier) {
    IssueDownloadService.forIssue(issueIdentifier).open();
  }

  // View: Next page
  public void loadNextPage() {
    LogHolder.logger.d(new Object[0]);

    // Since the datasource is recreated each time alot of different events doing the same thing, care must be taken to only access a valid instance.
    PagingDataSource<SearchSourceItem> currentDataSource = issueDataSource;
    if (currentDataSource != null) {
      currentDataSource.loadNext();
    }
  }

  // View: Page loaded
  public void pageLoaded() {
    // Re-reads the stored title selection on every page load, then checks whether the data is
    // stale.
    updateTitles();
    // After 20 minutes fetch new issue data.
    boolean timeForRefreshReached = Math.abs(System.currentTimeMillis() - timestampLastRefresh) > TIME_BETWEEN_REFRESH;
    // E.g. 21 minutes after the last build, 1,260,000 ms exceeds 1,200,000 ms and the pager is
    // rebuilt; Math.abs also triggers a refresh if the clock moved back by more than 20 minutes.
    if (timeForRefreshReached) {
      refreshDataSource();
    }
  }

  @Override
  public CoroutineScope requestScope() {
    // Supplies the view model's coroutine scope, which is cancelled when the view model is
    // cleared.
    return ViewModelKt.getViewModelScope(this);
  }

  /**
   * Lets the view force the title list to be rebuilt from the cache and stored selection.
   */
  public void notifyTitlesUpdated() {
    updateTitles();
  }

  public void setFromDate(LocalDate from) {
    LogHolder.logger.d(new Object[] {from});
    // A date that differs from the current one changes the filters and rebuilds the pager.
    filterFromDateSubject.onNext(DisplayDate.wrap(from));
  }

  public void setToDate(LocalDate to) {
    LogHolder.logger.d(new Object[] {to});
    filterToDateSubject.onNext(DisplayDate.wrap(to));
  }

  public void searchQuery(String query) {
    LogHolder.logger.d(new Object[] {query});
    TitleFilterList selectedTitles = filterTitlesSubject.getValue();
    // The query must not be null. Non-empty text is rejected with a login prompt when a title list
    // exists, none of its titles is searchable, the user is logged out and the authority supports
    // login.
    if (!query.isEmpty()
        && selectedTitles != null
        && !selectedTitles.hasSearchableTitles()
        && !userManager.isLoggedIn()
        && AuthorityFactory.getAuthority().hasLogin()
    ) {
      showLoginMessageEventSubject.onNext(new ShowLoginMessageEvent());
      return;

    }
    // Only the query changes here; title searchability flags are recomputed on the next
    // updateTitles call, e.g. from pageLoaded.
    searchQuerySubject.onNext(query);
  }

  public void toDateClicked() {
    DisplayDate fromCurrentFilter = filterFromDateSubject.getValue();
    DisplayDate endCurrentFilter = filterToDateSubject.getValue();

    DisplayDate fromDate = fromCurrentFilter;
    // Without a from-date, the configured earliest date is the lower bound; the upper bound is
    // always NoValue.
    if (DisplayDate.NoValue().equals(fromCurrentFilter)) {
      fromDate = getMinFromDateFromConfiguration();
    }

    OpenDatePickerEvent toDatePickerEvent =
        new OpenDatePickerEvent(fromDate, DisplayDate.NoValue(), endCurrentFilter);
    openToDateSubject.onNext(toDatePickerEvent);
  }

  // View: Title filter clicked
  public void titlesClicked() {
    // Searchable-only mode follows the current query, e.g. any text restricts the selector to
    // searchable titles.
    boolean showOnlySearchableItems = !searchQuerySubject.getValue().isEmpty();
    openTitleSelectorSubject.onNext(new OpenTitleSelectorAction(showOnlySearchableItems, isSingleTitleSelection));
  }

  @Override
  public void onCleared() {
    super.onCleared();
    // Checks registration first so clearing never unregisters an instance that is not registered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Reached through the EventBus registration made in the constructor; it rebuilds the title
   * filter list.
   */
  public void onEvent(TitleListUpdatedEvent event) {
    //Title List is updated. Reload archive.
    updateTitles();
  }

  /**
   * Filters paired with whether the title selector should show, emitted by the filters stream for
   * the view.
   */
  public static class DisplayFilters {
    public final Filters filters;
    public final boolean showTitleSelector;

    public DisplayFilters(Filters filters, boolean showTitleSelector) {
      this.filters = filters;
      this.showTitleSelector = showTitleSelector;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      DisplayFilters that = (DisplayFilters) o;
      // Value equality over both fields, so two instances with equal filters and the same flag
      // compare equal.
      return showTitleSelector == that.showTitleSelector && Objects.equals(filters, that.filters);
    }

    @Override
    public int hashCode() {
      return Objects.hash(filters, showTitleSelector);
    }
  }

}
