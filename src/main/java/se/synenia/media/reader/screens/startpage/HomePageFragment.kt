/*
 * Shows the home page as a Compose screen inside a fragment, bound to the StartPageViewModel held
 * by the activity. The screen gets a callback that asks the hosting StartPageActivity to open its
 * content tab, and a scroll callback that sends the rounded percentage and a per-composition view
 * id to an optional listener. The listener is read when each scroll happens, so setting it after
 * the view exists still takes effect. Reselecting the tab emits into a shared flow that is handed
 * to the screen as its scroll-to-top events.
 */
package se.synenia.media.reader.screens.startpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter
import kotlin.math.roundToInt

class HomePageFragment : Fragment(), ReselectableTab {

    /**
     * With one extra buffer slot, tryEmit succeeds without suspending while a collector is busy; a
     * second reselect before that slot drains is dropped.
     */
    private val scrollToTopEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private var onStarPageFragmentContentScrolled: StartPageAdapter.OnStarPageFragmentContentScrolled? = null

    fun setOnContentScrolledListener(listener: StartPageAdapter.OnStarPageFragmentContentScrolled?) {
        onStarPageFragmentContentScrolled = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        var composeView = ComposeView(requireContext())
        // Disposes the composition when the fragment's view lifecycle ends, so a recreated view
        // starts a fresh composition.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        val viewModel = getActivityViewModel<StartPageViewModel>()
        composeView.setContent {
            // The id stays fixed across recompositions and changes only when a new composition
            // starts.
            var composeViewId = remember {
                View.generateViewId()
            }

            // Keying on the fragment keeps the same lambda instance across recompositions.
            var onOpenMyContentTab: () -> Unit = remember(this@HomePageFragment) {
                { (activity as? StartPageActivity)?.openMyContentTab() }
            }

            // The generated view id is reported together with the scroll offset
            var onContentScrolled: (Float) -> Unit = remember(this@HomePageFragment) {
                { percentage: Float ->
                    onStarPageFragmentContentScrolled?.onScrolled(
                        percentage.roundToInt(),
                        composeViewId
                    )
                }
            }

            HomePageScreen(
                startPageViewModel = viewModel,
                onMyContentClicked = onOpenMyContentTab,
                onScroll = onContentScrolled,
                scrollToTopEvents = scrollToTopEvents
            )
        }
        return composeView
    }

    override fun onReselected() {
        // Any false result from a full buffer is ignored.
        scrollToTopEvents.tryEmit(Unit)
    }

    companion object {
        fun newInstance() = HomePageFragment()
    }
}
