/*
 * Shows the archive's titles in a list and stores the user's pick as title filters. The list is
 * built once, from the first filter state the shared archive view model emits. OK writes the
 * choice to the filter manager, tells the view model to reload its titles and closes the dialog.
 * The arguments set by newInstance decide whether only searchable titles are shown and whether one
 * title or several may be picked.
 */
package se.synenia.media.reader.screens.archive.titleselectordialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManager
import se.synenia.media.reader.screens.archive.ArchiveViewModel

/**
 * Picks the archive's titles, shown from the archive fragment: the choice is stored with the
 * [ArchiveFilterManager] and the fragment's [ArchiveViewModel] reads it again.
 */
class TitleSelectorDialog : DialogFragment() {

    /**
     * Shares the view model of the fragment that hosts the dialog. The dialog must therefore be
     * shown as a child fragment, or requireParentFragment throws.
     */
    private val viewModel: ArchiveViewModel by viewModel(ownerProducer = { requireParentFragment() })
    private val archiveFilterManager: ArchiveFilterManager by inject()
    private val disposables = CompositeDisposable()

    /**
     * Read from the arguments on every access. requireArguments throws if the dialog was created
     * without newInstance.
     */
    private val configuration: TitleFiltersConfiguration
        get() = TitleFiltersConfiguration(
            requireArguments().getBoolean(ARG_ONLY_SEARCHABLE),
            requireArguments().getBoolean(ARG_SINGLE_SELECTION)
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_title_selector, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.title_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.addItemDecoration(CustomItemSeparatorDecorator(requireContext()))
        view.findViewById<View>(R.id.cancel_button).setOnClickListener { dismiss() }
        val config = configuration
        // Only the first emission is used, so later filter changes don't rebuild the open list. OK
        // has no listener until that emission arrives.
        disposables.add(viewModel.filters.firstElement().subscribe { displayFilters ->
            val allTitles = displayFilters.filters.titles.titles
            val shown = if (config.shouldDisplayOnlyArchiveSearchableTitles) allTitles.filter { it.isSearchable } else allTitles
            val adapter = TitleFilterAdapter(shown, config.isSingleTitleSelection)
            list.adapter = adapter
            view.findViewById<View>(R.id.ok_button).setOnClickListener {
                val selection = adapter.selection()
                // In single mode every title gets an entry, including titles hidden by the
                // searchable filter. In multi mode only the shown titles get one. For example,
                // with titles 1, 2 and 3, where 3 isn't searchable and 2 is picked: single mode
                // stores {1=false, 2=true, 3=false}, multi mode stores {1=false, 2=true}.
                val stored = if (config.isSingleTitleSelection) allTitles.associate { it.id to (selection[it.id] == true) } else selection
                archiveFilterManager.setArchiveFilterTitles(stored.mapKeys { it.key.toString() })
                viewModel.notifyTitlesUpdated()
                dismiss()
            }
        })
    }

    override fun onDestroyView() {
        // Ends the subscription with the view, so a late emission doesn't reach a destroyed list.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "TitleSelectorDialog"
        private const val ARG_ONLY_SEARCHABLE = "only_searchable"
        private const val ARG_SINGLE_SELECTION = "single_selection"

        fun newInstance(configuration: TitleFiltersConfiguration) = TitleSelectorDialog().apply {
            arguments = bundleOf(
                ARG_ONLY_SEARCHABLE to configuration.shouldDisplayOnlyArchiveSearchableTitles,
                ARG_SINGLE_SELECTION to configuration.isSingleTitleSelection
            )
        }
    }
}
