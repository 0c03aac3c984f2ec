/*
 * Shows one interstitial ad page in a WebView. Once the view exists, the WebView is made
 * transparent and given a user agent suffix. Then the fragment follows the activity-scoped replica
 * state, finds the interstitial item named by its arguments, skips repeats of the same item, and
 * loads the ad with consent data and a collapse callback that goes to the ad view model. The
 * arguments must come from newInstance, because the getters throw when they are missing. The
 * binding exists only between onCreateView and onDestroyView.
 */
package se.synenia.media.reader.replica.screens

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import org.joda.time.format.DateTimeFormat
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import se.synenia.media.reader.databinding.FragmentInterstitialBinding
import se.synenia.media.reader.replica.interstitials.InterstitialAdViewModel
import se.synenia.media.reader.replica.screens.state.ReplicaScreenData
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.replica.screens.state.getReplicaScreenMode
import se.synenia.media.reader.reporting.Crashlytics
import se.synenia.media.reader.web.WebViewUserAgentSuffixProvider
import se.synenia.media.reader.web.removeWebMessageListener
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.LogHolder
import se.synenia.media.reader.web.applyPrenlyUserAgent as applyUserAgentSuffix
import androidx.core.os.BundleCompat.getParcelable as getParcelableCompat
import unnamed.loadPrenlyAd

class InterstitialFragment : Fragment() {

    /**
     * Nullable so the view hierarchy can be released in onDestroyView. Later code that sees null
     * skips its WebView work.
     */
    private var binding: FragmentInterstitialBinding? = null

    /**
     * Both view models are scoped to the host activity, so this fragment shares their state with
     * the rest of the screen.
     */
    private val replicaViewModel: ReplicaViewModel by activityViewModel()
    private val adViewModel: InterstitialAdViewModel by activityViewModel()

    private val webViewUserAgentSuffixProvider: WebViewUserAgentSuffixProvider by inject()

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun setupWebView() {
        // Does nothing if the binding has not been inflated yet or has already been cleared.
        binding?.webViewInterstitial?.let { webViewInterstitial ->
            webViewInterstitial.setBackgroundColor(Color.TRANSPARENT)
            webViewInterstitial.applyUserAgentSuffix(
                userAgentSuffix = webViewUserAgentSuffixProvider.userAgentSuffix()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentInterstitialBinding.inflate(inflater)
        // Cannot be null here, because it was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the PrenlyAdInterface message listener before the binding reference is
        // dropped.
        binding?.webViewInterstitial?.let { webViewInterstitial ->
            webViewInterstitial.removeWebMessageListener("PrenlyAdInterface")
        }
        binding = null
    }


    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWebView()

        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        replicaViewModel.state
            .filterIsInstance<ReplicaScreenState.Loaded>()
            .mapNotNull { replicaScreenState ->
                val publicationData = replicaScreenState.data.publicationsData.getValue(argPublicationId)
                val item = publicationData.findReplicaItemById(
                    getReplicaScreenMode(requireContext()),
                    argReplicaItemId
                )
                // A missing item emits nothing, so the fragment waits for a later state. An item
                // of another type is reported and also skipped.
                if (item == null) {
                    null
                } else if (item is InterstitialItem) {
                    item to publicationData
                } else {
                    Crashlytics.recordException(IllegalArgumentException("Unsupported replica item: $item"))
                    null
                }
            }
            .distinctUntilChangedBy(Pair<InterstitialItem, ReplicaScreenData.PublicationData>::first)
            .mapLatest { (interstitialItem, publicationData) ->
                val appName = publicationData.title?.slug

                // Because of distinctUntilChangedBy, a new state that holds an equal item does not
                // reload the ad. Because of mapLatest, a newer item cancels a still-running block
                // before it starts. The publication date is formatted as year-month-day joined by
                // hyphens, or passed as null when the issue has none.
                binding?.webViewInterstitial?.let { webView ->
                    webView.loadPrenlyAd(
                        issueId = argPublicationId,
                        adSlotProperties = interstitialItem.adSlot,
                        collapseAdSlotFunction = { publicationId, adSlotProperties ->
                            adViewModel.collapseAdSlot(
                                publicationId = publicationId,
                                adSlotProperties = adSlotProperties,
                            )
                        },
                        appName = appName,
                        adConsentDataFlow = adViewModel.adConsentDataFlow,
                        lifecycleScope = viewLifecycleOwner.lifecycleScope,
                        publicationDate = publicationData.issue.publicationDate
                            ?.toString(DateTimeFormat.forPattern("yyyy-MM-dd")),
                    )
                }
            }
            .catch {
                // After catch handles an error the flow completes, and no further states are
                // observed until the view is created again.
                LogHolder.logger.error()
                Crashlytics.recordException(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {
        private const val ARG_PUBLICATION_ID = "prenly.PUBLICATION_ID"
        private const val ARG_REPLICA_ITEM_ID = "prenly.REPLICA_ITEM_ID"

        /**
         * Read from the arguments on each access. requireArguments throws if no bundle was set.
         */
        private val InterstitialFragment.argPublicationId: IssueIdentifier
            get() = getParcelableCompat(requireArguments(), ARG_PUBLICATION_ID, IssueIdentifier::class.java)
                ?: throw IllegalStateException("Provide the Publication ID using newInstance function")

        /**
         * Zero is treated as absent, so an item id of zero cannot be passed through newInstance.
         */
        private val InterstitialFragment.argReplicaItemId: Long
            get() = requireArguments().getLong(ARG_REPLICA_ITEM_ID, 0L)
                .takeIf { it != 0L }
                ?: throw IllegalStateException("Provide the Interstitial Ad Replica Item ID using newInstance function")

        fun newInstance(
            publicationId: IssueIdentifier,
            replicaItemId: Long,
        ) = InterstitialFragment().apply {
            // Stores both values in the bundle that the two argument getters above read.
            arguments = bundleOf(
                ARG_PUBLICATION_ID to publicationId,
                ARG_REPLICA_ITEM_ID to replicaItemId,
            )
        }
    }
}
