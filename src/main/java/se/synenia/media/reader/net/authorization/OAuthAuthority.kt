/*
 * Runs OAuth2 authorization-code login and external logout. loginInternal and logoutInternal fill
 * the configured endpoint templates with URL-encoded client id, redirect URIs, device id and a
 * fresh random state. They remember that state in stateValue and open the URI through the current
 * AuthorizationHostActivity. When the login redirect returns, handleLoginCodeFromRedirect checks
 * the state against stateValue and exchanges the code for a token, reporting the outcome through
 * the BaseAuthority callbacks.
 */
package se.synenia.media.reader.net.authorization

import android.content.Intent
import android.net.Uri
import java.io.StringReader
import java.io.StringWriter
import java.net.URLEncoder
import java.security.SecureRandom
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.base.R
import se.synenia.media.reader.config.AppVariantConfigProvider
import se.synenia.media.reader.device.OAuthDeviceIdProvider
import se.synenia.media.reader.dialog.AuthorizationHostActivity
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.prenly.domain.model.OAuth2AuthorizationCode
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template as CompiledTemplate
import unnamed.LogHolder

class OAuthAuthority(private val auth: OAuth2AuthorizationCode) : BaseAuthority(auth), KoinComponent {

    private val appVariantConfig = AppVariantConfigProvider.getConfig()
    /**
     * Set from the last login or logout URI built, so a login redirect is checked against the most
     * recent state.
     */
    private var stateValue: String? = null
    private val deviceIdProvider by inject<OAuthDeviceIdProvider>()

    private val redirectUriBase = "${appVariantConfig.authRedirectScheme}://${appVariantConfig.authRedirectHost}${appVariantConfig.authRedirectBasePath}"
    private val redirectUriLogin = "$redirectUriBase/${appVariantConfig.authRedirectLoginPathSuffix}"

    private fun compileTemplate(authorizationEndpointTemplate: String): CompiledTemplate {
        // Placeholders with no value in the map render as empty strings instead of failing.
        val mf = Mustache.compiler().defaultValue("")
        return mf.compile(StringReader(authorizationEndpointTemplate))
    }

    private fun createLoginUriFromTemplate(oAuth2Config: OAuth2AuthorizationCode.Oauth2): Uri {
        val authorizationEndpointTemplate = oAuth2Config.authorizationEndpoint

        val clientId = URLEncoder.encode(oAuth2Config.clientId, "utf-8")
        val redirectUri = URLEncoder.encode(redirectUriLogin, "utf-8")
        val scope = URLEncoder.encode(oAuth2Config.scope ?: "", "utf-8")
        // Every URI build makes a new state value.
        val state = URLEncoder.encode(generateStateValue(), "utf-8")
        val deviceId = URLEncoder.encode(deviceIdProvider.deviceId, "utf-8")

        val clientIdParam = Pair("OAUTH_CLIENT_ID", clientId)
        val redirectUriParam = Pair("OAUTH_REDIRECT_URI", redirectUri)
        val scopeParam = Pair("OAUTH_SCOPE", scope)
        val stateParam = Pair("OAUTH_STATE", state)
        val deviceIdParam = Pair("OAUTH_DEVICE_ID", deviceId)

        val queryParams = mapOf(clientIdParam, redirectUriParam, scopeParam, stateParam, deviceIdParam)

        return createUriWithTemplate(authorizationEndpointTemplate, queryParams)
    }

    private fun createLogoutUriFromTemplate(authConfig: OAuth2AuthorizationCode.Config): Uri? {
        // Returns null when no external logout URL is configured, which logoutInternal treats as
        // an immediate local logout.
        val externalLogoutUrl = authConfig.externalLogoutUrl ?: return null

        val logoutReturnUri = "$redirectUriBase/${appVariantConfig.authRedirectLogoutPathSuffix}"
        val logoutErrorUri = "$redirectUriBase/${appVariantConfig.authRedirectLogoutErrorPathSuffix}"
        val clientId = URLEncoder.encode(authConfig.oauth2.clientId, "utf-8")
        val redirectUri = URLEncoder.encode(logoutReturnUri, "utf-8")
        val errorUri = URLEncoder.encode(logoutErrorUri, "utf-8")

        val state = URLEncoder.encode(generateStateValue(), "utf-8")

        val deviceId = URLEncoder.encode(deviceIdProvider.deviceId, "utf-8")

        val clientIdParam = Pair("OAUTH_CLIENT_ID", clientId)
        val logoutReturnUriParam = Pair("OAUTH_LOGOUT_RETURN_URI", redirectUri)
        val logoutErrorUriParam = Pair("OAUTH_LOGOUT_ERROR_URI", errorUri)
        val stateParam = Pair("OAUTH_STATE", state)
        val deviceIdParam = Pair("OAUTH_DEVICE_ID", deviceId)

        val queryParams = mapOf(clientIdParam, logoutReturnUriParam, logoutErrorUriParam, stateParam, deviceIdParam)

        return createUriWithTemplate(externalLogoutUrl, queryParams)
    }

    private fun createUriWithTemplate(authorizationEndpointTemplate: String, queryParams: Map<String, String>): Uri {
        val template = compileTemplate(authorizationEndpointTemplate)
        val out = StringWriter()
        // Map keys are the placeholder names, such as OAUTH_CLIENT_ID.
        // Render every segment of the template with the query parameters as context
        template.execute(queryParams, out)
        return Uri.parse(out.toString())
    }

    private fun displayErrorMessage(errorStringResourceId: Int) {
        val context = SyneniaReaderApplication.instance.applicationContext
        context?.let {
            SnackBarHelper.showSnackBar(it.getString(errorStringResourceId))
        }
    }

    private fun generateStateValue(): String {
        // Builds 32 characters, each picked by SecureRandom from the 62 letters and digits, so URL
        // encoding leaves it unchanged.
        val random = SecureRandom()
        return (('a'..'z') +
                ('A'..'Z') +
                ('0'..'9'))
            .let { charList ->
                (1..32).map { charList[random.nextInt(charList.size)] }.joinToString("")
            }
    }

    fun loginActivityError() {
        loginFailure()
    }

    override fun handleLoginCodeFromRedirect(code: String, state: String?) {
        Dispatch.async.bg {
            try {
                val sv = stateValue
                // A missing stored state or a mismatch only shows the error and returns; no token
                // is requested.
                if (sv == null || state != sv) {
                    displayErrorMessage(R.string.login_failed_general)
                    return@bg
                }
                val accessToken = RepositoryFactory.obtainRepo().getTokenByAuthorizationCode(code, redirectUriLogin)
                // A failed exchange reports failure and then starts logout, which goes through
                // hasLogin and logoutInternal.
                if (accessToken.indicatesSuccess()) {
                    loginSuccess()
                } else {
                    displayErrorMessage(R.string.login_failed_general)
                    loginFailure()
                    logout()
                }
            } catch (ex: Exception) {
                displayErrorMessage(R.string.login_failed_general)
                LogHolder.logException("Exception during login, general error")
                loginFailure()
                logout()
            }
        }
    }

    override fun loginInternal() {
        val context = SyneniaReaderApplication.instance

        try {
            val currentActivity = SyneniaReaderApplication.currentActivity
            // With no foreground activity the method returns without dispatching any callback.
            if (currentActivity == null) {
                return
            }

            val auth = auth.config
            if (auth != null) {
                // A current activity of another type throws ClassCastException here, which the
                // catch turns into a login failure.
                val activity = currentActivity as AuthorizationHostActivity
                val oAuthUri = createLoginUriFromTemplate(auth.oauth2)
                // Reads back the state as parsed from the rendered URI; if the template has no
                // state query parameter, first() throws and the catch reports a login failure.
                stateValue = oAuthUri.getQueryParameters("state").first()
                activity.startOAuthActivity(oAuthUri)
            } else {
                SnackBarHelper.showSnackBar(context.getString(R.string.login_failed_general))
                LogHolder.error("LoginManager.login() failed. Authentication config error")
                loginFailure()
            }
        } catch (e: Exception) {
            SnackBarHelper.showSnackBar(context.getString(R.string.login_failed_general))
            LogHolder.logException("loginInternal: error during OAuth process")
            loginFailure()
        }
    }

    override fun logoutInternal() {
        val context = SyneniaReaderApplication.instance
        val currentActivity = SyneniaReaderApplication.currentActivity
        currentActivity ?: return

        try {
            val auth = auth.config
            if (auth != null) {
                val oAuthUri = createLogoutUriFromTemplate(auth)
                if (oAuthUri == null) {
                    // With no external logout URL, logout completes without opening any activity.
                    logoutSuccess()
                    return
                }

                val activity = currentActivity as AuthorizationHostActivity
                stateValue = oAuthUri.getQueryParameters("state").first()
                activity.startOAuthActivity(oAuthUri)
            } else {
                // Unlike login, a missing config only logs and shows a snackbar; no logout failure
                // is dispatched.
                LogHolder.error("OAuthAuthority.logout() failed. Authentication config error")
                SnackBarHelper.showSnackBar(context.getString(R.string.logout_failed_general))
            }
        } catch (e: Exception) {
            LogHolder.logException("logoutInternal: error during OAuth process")
            SnackBarHelper.showSnackBar(context.getString(R.string.logout_failed_general))
        }
    }

    /**
     * Activity results are ignored; login completion arrives through handleLoginCodeFromRedirect.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
