/*
 * Hosts the Compose podcast browser screen in a fragment and passes it an optional title from the
 * arguments. A reselect of the tab is sent as an event on a shared flow, which the screen collects
 * to scroll back to the top.
 */
package se.synenia.media.reader.screens.podcastbrowserpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.MutableSharedFlow
import se.synenia.media.reader.screens.podcastbrowserpage.view.PodcastBrowserScreen
import se.synenia.media.reader.screens.startpage.ReselectableTab

/** The podcasts tab page, also opened by the start page's "all podcasts": the podcast browser. */
class PodcastBrowserFragment : Fragment(), ReselectableTab {

    /**
     * The buffer of one lets tryEmit succeed while a collector is still busy. A second reselect
     * before that event is taken is dropped, and with no collector the event is lost.
     */
    private val scrollToTopEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle ends, so a recreated
            // view starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { PodcastBrowserScreen(title = arguments?.getString(ARG_TITLE), scrollToTopEvents = scrollToTopEvents) }
        }

    override fun onReselected() {
        scrollToTopEvents.tryEmit(Unit)
    }

    companion object {
        private const val ARG_TITLE = "title"

        fun newInstance(title: String?) = PodcastBrowserFragment().apply { arguments = bundleOf(ARG_TITLE to title) }
    }
}
