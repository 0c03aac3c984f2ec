/*
 * Handles the banner's Orbit actions, each running as an intent on the host's container.
 * RenderBanner and UserTokenChanged both rebuild the state from the fixed params and the login
 * status at that moment. OnBannerClicked dispatches on the target: links and apps become side
 * effects for the collector to handle, while an issue or the login is started directly here.
 */
package se.synenia.media.reader.widget.startpage.banner.state

import android.net.Uri
import org.orbitmvi.orbit.ContainerHost
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.prenly.domain.account.service.UserDataProvider
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.startpage.banner.BannerParams
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetApp
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetEmpty
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssue
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetLink
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetLogin

/**
 * Renders the banner from its params and carries out its target on a click: a link or an app
 * through side effects, an issue through the issue download service, the login through the
 * current authority.
 */
class RealBannerComponentActionProcessor(
    private val host: ContainerHost<BannerComponentUiState, BannerComponentSideEffect>,
    private val params: BannerParams,
    private val userDataProvider: UserDataProvider,
) : BannerComponentActionProcessor {

    override fun invoke(action: BannerComponentAction) {
        when (action) {
            // A token change re-renders, so a login banner hides after logging in and shows again
            // after logging out.
            BannerComponentAction.RenderBanner, BannerComponentAction.UserTokenChanged -> render()
            BannerComponentAction.OnBannerClicked -> click()
        }
    }

    private fun render() = host.intent {
        // Only the login target depends on login state; every other target is always shown.
        val hidden = params.target == BannerTargetLogin && userDataProvider.isLoggedIn
        reduce {
            // A null or empty target makes clickable false, so the UI attaches no tap.
            if (hidden) BannerComponentUiState.Hidden
            else BannerComponentUiState.Content(
                lightImages = params.lightImages.toUiImages(),
                darkImages = params.darkImages?.toUiImages(),
                altText = params.altText,
                clickable = params.target != null && params.target != BannerTargetEmpty,
            )
        }
    }

    private fun click() = host.intent {
        when (val target = params.target) {
            is BannerTargetLink -> postSideEffect(BannerComponentSideEffect.OpenAppOrBrowser(Uri.parse(target.data.url)))
            is BannerTargetApp -> postSideEffect(BannerComponentSideEffect.LaunchOrDownloadApp(target.data.appId))
            is BannerTargetIssue ->
                IssueDownloadService.forIssue(IssueIdentifier(target.data.title, target.data.issue)).open()
            // Login status is checked again at click time, so a tap by a logged-in user does
            // nothing.
            BannerTargetLogin -> if (!userDataProvider.isLoggedIn) AuthorityFactory.getAuthority().login()
            BannerTargetEmpty, null -> Unit
        }
    }
}
