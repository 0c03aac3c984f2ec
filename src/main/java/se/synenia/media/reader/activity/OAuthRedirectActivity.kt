package se.synenia.media.reader.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import se.synenia.media.reader.config.AppVariantConfigProvider
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.net.authorization.OAuthAuthority

/**
 * Receives the OAuth redirects (scheme://host/basePath/suffix of the app variant): a login's code
 * and state go to the current authority, which checks the state and trades the code for a token;
 * logout and logout-error end the external logout. Closes at once.
 */
class OAuthRedirectActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.data?.let(::handleRedirect)
        finish()
    }

    private fun handleRedirect(uri: Uri) {
        val config = AppVariantConfigProvider.getConfig()
        val authority = AuthorityFactory.getAuthority()
        when (uri.path) {
            "${config.authRedirectBasePath}/${config.authRedirectLoginPathSuffix}" -> {
                val code = uri.getQueryParameter("code")
                if (code.isNullOrEmpty()) {
                    (authority as? OAuthAuthority)?.loginActivityError() ?: authority.loginFailure()
                } else {
                    authority.handleLoginCodeFromRedirect(code, uri.getQueryParameter("state"))
                }
            }
            "${config.authRedirectBasePath}/${config.authRedirectLogoutPathSuffix}" ->
                authority.handleLogoutSuccessFromRedirect()
            "${config.authRedirectBasePath}/${config.authRedirectLogoutErrorPathSuffix}" ->
                authority.logoutFailure()
        }
    }
}
