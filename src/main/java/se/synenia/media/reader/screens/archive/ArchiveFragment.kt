/*
 * Wires the archive screen's views to ArchiveViewModel. Clicks and the search field call the view
 * model, and its streams drive the filter buttons, the list, the empty text and the dialogs. Each
 * result is submitted to the adapter, and once the adapter has applied it the fragment checks
 * whether the last visible row is within LOAD_AHEAD of the end; if so, it asks for the next page.
 * The same check runs on every scroll. lastData holds the latest result for that check and is
 * cleared together with all subscriptions in onDestroyView.
 */
package se.synenia.media.reader.screens.archive

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.joda.time.LocalDate
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.archivefiltermanager.DisplayDate
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter
import se.synenia.media.reader.screens.archive.models.ArchiveItemData
import se.synenia.media.reader.screens.archive.titleselectordialog.TitleFiltersConfiguration
import se.synenia.media.reader.screens.archive.titleselectordialog.TitleSelectorDialog
import se.synenia.media.reader.usermanager.UserManager

/**
 * The archive tab: a search field, from and to dates, titles and clearing the filters over the
 * issues or search hits of [ArchiveViewModel], loaded page by page as the list scrolls.
 */
class ArchiveFragment : Fragment(R.layout.fragment_archive) {

    private val viewModel: ArchiveViewModel by viewModel()
    private val disposables = CompositeDisposable()
    /**
     * Latest result received. It is null before the first result and after the view is destroyed,
     * and while it is null loadMoreNearEnd does nothing.
     */
    private var lastData: ArchiveItemData? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val searchInput = view.findViewById<EditText>(R.id.search_input)
        val clearSearchButton = view.findViewById<View>(R.id.clear_search_button)
        val fromDateButton = view.findViewById<Button>(R.id.from_date_button)
        val toDateButton = view.findViewById<Button>(R.id.to_date_button)
        val titlesButton = view.findViewById<View>(R.id.titles_button)
        val clearFiltersButton = view.findViewById<View>(R.id.clear_filters_button)
        val emptyText = view.findViewById<TextView>(R.id.empty_text)
        val list = view.findViewById<RecyclerView>(R.id.archive_list)

        // Retrying a failed page reuses loadNextPage; the title icon callback keeps its empty
        // default.
        val adapter = PublicationPreviewAdapter(viewModel::handleAction, viewModel::deleteItemClicked, viewModel::loadNextPage)
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = adapter
        // A page is requested only when nothing is loading, the listing is neither finished nor
        // failed, and the last visible row is near the end. With 40 items and LOAD_AHEAD 5, seeing
        // position 35 or later loads the next page. After an error, loading resumes only through
        // the retry row.
        val loadMoreNearEnd = {
            val data = lastData
            // Until the adapter holds this data's items, the layout is still the previous list's.
            if (data != null && !data.isLoading && !data.isFinished && !data.isError &&
                adapter.currentList == data.items &&
                layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - LOAD_AHEAD
            ) {
                viewModel.loadNextPage()
            }
        }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = loadMoreNearEnd()
        })

        searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                // The query is trimmed before searching. Other IME actions return false so they
                // get their default handling.
                viewModel.searchQuery(searchInput.text.toString().trim())
                true
            } else {
                false
            }
        }
        clearSearchButton.setOnClickListener {
            searchInput.setText("")
            // Clears the field and also searches with an empty query.
            viewModel.searchQuery("")
        }
        fromDateButton.setOnClickListener { viewModel.fromDateClicked() }
        toDateButton.setOnClickListener { viewModel.toDateClicked() }
        titlesButton.setOnClickListener { viewModel.titlesClicked() }
        clearFiltersButton.setOnClickListener { viewModel.clearFilterClicked() }

        // Views are changed in these subscribers, so any stream without observeOn here must
        // already emit on the main thread.
        collect(viewModel.showSearchStream) { view.findViewById<View>(R.id.search_bar).isVisible = it }
        collect(viewModel.showClearButtonStream.observeOn(AndroidSchedulers.mainThread())) { clearSearchButton.isVisible = it }
        // Each date button shows its date in the value string or the empty label. The clear button
        // shows only when a filter other than the query is set.
        collect(viewModel.filters) { displayFilters ->
            val filters = displayFilters.filters
            fromDateButton.text = dateText(filters.fromDate, R.string.archive_from_date, R.string.archive_from_date_value)
            toDateButton.text = dateText(filters.toDate, R.string.archive_to_date, R.string.archive_to_date_value)
            titlesButton.isVisible = displayFilters.showTitleSelector
            clearFiltersButton.isVisible = filters.isNonQueryFilterSet()
        }
        collect(viewModel.searchResultStream) { data ->
            val previous = lastData
            // A request id that differs from the previous result's marks results from another data
            // source, and only then is the list scrolled back to the top. Later pages of the same
            // request keep the scroll position.
            val firstOfRequest = previous?.request?.id != data.request.id
            lastData = data
            // The commit callback runs after DiffUtil has applied the list, so the scroll and the
            // near-end check see the new items. post defers the check until after layout, when the
            // visible positions are up to date.
            adapter.submitList(data.items) {
                if (firstOfRequest) list.scrollToPosition(0)
                list.post { loadMoreNearEnd() }
            }
            // Needs a finished listing with nothing loaded and no error, so the empty text stays
            // hidden while the first page loads and after a failure.
            emptyText.isVisible = data.isFinished && !data.hasDataLoaded && !data.isError
            // Reports pageLoaded once per load that ends without an error, on the change from
            // loading to not loading.
            if (previous?.isLoading == true && !data.isLoading && !data.isError) viewModel.pageLoaded()
        }
        collect(viewModel.openFromDateStream) { event -> showDatePicker(event) { viewModel.setFromDate(it) } }
        collect(viewModel.openToDateStream) { event -> showDatePicker(event) { viewModel.setToDate(it) } }
        collect(viewModel.openTitleSelectorStream) { action ->
            TitleSelectorDialog.newInstance(
                TitleFiltersConfiguration(action.showOnlySearchableItems, action.isSingleTitleSelection)
            ).show(childFragmentManager, TitleSelectorDialog.TAG)
        }
        // Shown when searching needs a login. The positive button starts the login and then reruns
        // the search with the field's current text.
        collect(viewModel.showLoginMessageEventStream) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.archive_login_to_search)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.login) { _, _ ->
                    AuthorityFactory.getAuthority().login(Runnable {
                        // The authority tells this before the user manager records the login:
                        // the search runs once the user shows as logged in.
                        collect(UserManager.observeUserInfo().filter { it.isLoggedIn }.take(1).observeOn(AndroidSchedulers.mainThread())) {
                            viewModel.searchQuery(searchInput.text.toString().trim())
                        }
                    })
                }
                .show()
        }
    }

    override fun onDestroyView() {
        // clear rather than dispose, so the same CompositeDisposable accepts new subscriptions
        // when the view is created again.
        disposables.clear()
        lastData = null
        super.onDestroyView()
    }

    private fun <T : Any> collect(stream: Observable<T>, onNext: (T) -> Unit) {
        // Every subscription goes into disposables so that onDestroyView ends it.
        disposables.add(stream.subscribe(onNext))
    }

    private fun dateText(date: DisplayDate, emptyText: Int, valueText: Int): String =
        date.date?.let { getString(valueText, it.toString()) } ?: getString(emptyText)

    private fun showDatePicker(event: ArchiveViewModel.OpenDatePickerEvent, onPicked: (LocalDate) -> Unit) {
        // The picker starts at the selected date, otherwise at the upper bound, otherwise at
        // today.
        val initial = event.selected.date ?: event.to.date ?: LocalDate.now()
        // DatePickerDialog months are zero-based while joda's are one-based, hence the +1 in the
        // listener and the -1 for the initial month: March is 2 in the picker and 3 in LocalDate.
        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, month, day -> onPicked(LocalDate(year, month + 1, day)) },
            initial.year, initial.monthOfYear - 1, initial.dayOfMonth
        )
        // Each set bound limits the picker. minDate and maxDate take the milliseconds of the
        // date's midnight in the default time zone.
        event.from.date?.let { dialog.datePicker.minDate = it.toDate().time }
        event.to.date?.let { dialog.datePicker.maxDate = it.toDate().time }
        dialog.show()
    }

    private companion object {
        /**
         * Number of rows from the end at which the next page is requested.
         */
        const val LOAD_AHEAD = 5
    }
}
