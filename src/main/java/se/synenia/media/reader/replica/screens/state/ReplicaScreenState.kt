package se.synenia.media.reader.replica.screens.state

import android.content.Context
import android.content.res.Configuration
import se.synenia.media.reader.replica.interstitials.AdSlotProperties
import se.synenia.media.reader.replica.screens.InterstitialItem
import se.synenia.media.reader.replica.screens.ReplicaItem
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.Title

/** Single pages in portrait, spreads in landscape. */
enum class ReplicaScreenMode { SINGLE_PAGE, SPREAD }

fun getReplicaScreenMode(context: Context): ReplicaScreenMode =
    if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ReplicaScreenMode.SPREAD
    else ReplicaScreenMode.SINGLE_PAGE

sealed interface ReplicaScreenState {
    data object Loading : ReplicaScreenState
    data class Loaded(val data: ReplicaScreenData) : ReplicaScreenState
}

/** What the reader shows: the main publication and its inserts, by identifier. */
data class ReplicaScreenData(val publicationsData: Map<IssueIdentifier, PublicationData>) {

    /** One publication: the issue, its title, and the interstitial ads of its title. */
    data class PublicationData(
        val issue: IssueInfo,
        val title: Title?,
        val interstitialAds: List<InterstitialAd>,
    ) {
        /** The items in the mode: each ad with a script for the mode (portrait or landscape), ids from 1. */
        fun replicaItems(mode: ReplicaScreenMode): List<ReplicaItem> = interstitialAds.mapIndexedNotNull { index, ad ->
            val script = if (mode == ReplicaScreenMode.SPREAD) ad.scriptLandscape else ad.scriptPortrait
            script?.let { InterstitialItem(index + 1L, ad, AdSlotProperties(ad.id, it)) }
        }

        fun findReplicaItemById(mode: ReplicaScreenMode, id: Long): ReplicaItem? =
            replicaItems(mode).firstOrNull { it.id == id }
    }
}
