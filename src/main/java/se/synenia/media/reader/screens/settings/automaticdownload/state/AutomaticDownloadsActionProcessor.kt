/*
 * Runs the automatic-downloads screen's state in an Orbit container. On creation it waits for
 * fresh notification settings and builds the title list. Each check updates the state first, then
 * sends every checked title id to the server. If the call fails, only that title's change is
 * undone.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.screens.settings.automaticdownload.entity.AutomaticDownloadTitle
import unnamed.LogHolder

interface AutomaticDownloadsActionProcessor : ContainerHost<AutomaticDownloadsState, Nothing> {
    fun process(action: AutomaticDownloadsAction)
}

/**
 * Lists the app's titles (inserts left out), checked when the push settings' silent_push_title_ids
 * hold them or the user's restored choice says so. Each check puts the checked titles to the
 * server at once; a refused put takes the check back.
 */
class RealAutomaticDownloadsActionProcessor(
    scope: CoroutineScope,
    private val restoredSubscriptions: Map<*, *>,
    private val notificationSettingsManager: AppNotificationSettingsManager,
) : AutomaticDownloadsActionProcessor {

    override val container: Container<AutomaticDownloadsState, Nothing> =
        scope.container(AutomaticDownloadsState.Loading) {
            // Waits for the fetch, so the silent-push ids read next are the fresh ones.
            notificationSettingsManager.forceFetch().join()
            val silent = notificationSettingsManager.notificationSettings.value.silentPushTitleIds.toSet()
            val choices = restoredSubscriptions.entries
                .mapNotNull { (id, checked) -> (id as? Int)?.let { it to (checked == true) } }.toMap()
            val titles = TitleCache.getTitles().values.filter { it.type != "insert" }.map {
                // The user's restored choice wins over the server's silent-push list. For example,
                // title 5 listed as silent but restored as false shows unchecked.
                AutomaticDownloadTitle(it.id, it.name.orEmpty(), choices[it.id] ?: (it.id in silent))
            }
            reduce { AutomaticDownloadsState.Loaded(titles, choices) }
        }

    override fun process(action: AutomaticDownloadsAction) {
        when (action) {
            is AutomaticDownloadsAction.CheckTitle -> intent {
                val loaded = state as? AutomaticDownloadsState.Loaded ?: return@intent
                val title = loaded.titles.getOrNull(action.position) ?: return@intent
                // Ignores clicks while loading, positions out of range and clicks that don't
                // change the title's state.
                if (title.subscribed == action.checked) return@intent
                val checked = loaded.check(title.id, action.checked)
                reduce { checked }
                try {
                    // Sends the full set of checked ids, not just the changed title.
                    notificationSettingsManager.subscribeSilentPush(checked.titles.filter { it.subscribed }.map { it.id })
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    LogHolder.logger.warn(e, "Automatic downloads not saved")
                    // Reads the state again, because it may have changed during the call. It then
                    // flips only this title back and records that reverted value as the user's
                    // choice.
                    reduce { (state as? AutomaticDownloadsState.Loaded)?.check(title.id, !action.checked) ?: state }
                }
            }
        }
    }

    /**
     * Changes the subscribed flag of the title with this id and records the choice by id in
     * userTitlesSubscriptions.
     */
    private fun AutomaticDownloadsState.Loaded.check(titleId: Int, checked: Boolean) = copy(
        titles = titles.map { if (it.id == titleId) it.copy(subscribed = checked) else it },
        userTitlesSubscriptions = userTitlesSubscriptions + (titleId to checked),
    )
}
