/*
 * Reacts to podcast component side effects for one activity. Authenticate starts login on the
 * current authority only when the activity is an AuthorizationHostActivity, and StartActivity is
 * ignored. Because the when is used as an expression, every side-effect case must have a branch.
 */
package se.synenia.media.reader.screens.startpage

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector
import se.synenia.media.reader.dialog.AuthorizationHostActivity
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentSideEffect

internal class PodcastAuthenticationCollector(
    private val activity: Activity,
) : FlowCollector<PodcastComponentSideEffect> {
    override suspend fun emit(value: PodcastComponentSideEffect) {
        when (value) {
            PodcastComponentSideEffect.Authenticate -> {
                if (activity is AuthorizationHostActivity) {
                    AuthorityFactory.getAuthority().login()
                }
                Unit
            }
            is PodcastComponentSideEffect.StartActivity -> Unit
        }.exhaustive
    }
}
