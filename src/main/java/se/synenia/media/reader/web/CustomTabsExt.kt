/*
 * Opens web links in a Custom Tab, falling back to a plain browser launch. getCustomTabsSupport
 * asks the package manager for enabled browsers and picks one that exposes the Custom Tabs
 * service, preferring the Chrome channels. showCustomTabsInternal builds the intent from a
 * configurator lambda, adds any headers, pins the intent to the chosen package and starts it.
 * showCustomTabsWithWarmup first tries to bind to that browser's service and launches directly
 * only when binding is not possible. Configurators can be combined with the plus operator, and the
 * default one takes a toolbar color from the dependency container when one is registered.
 */
package se.synenia.media.reader.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSession
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import timber.log.Timber

/**
 * Package names checked in this order when several installed browsers support Custom Tabs.
 */
private const val STABLE_PACKAGE = "com.android.chrome"
private const val BETA_PACKAGE = "com.chrome.beta"
private const val DEV_PACKAGE = "com.chrome.dev"
private const val LOCAL_PACKAGE = "com.google.android.apps.chrome"

/**
 * Opens the URL in a Chrome Custom Tab if possible, otherwise launches a generic web browser.
 * The default configurator adds entry "android.support.customtabs.extra.ENABLE_URLBAR_HIDING" with true and "android.support.customtabs.extra.TITLE_VISIBILITY" with 1.
 *
 * @receiver context to use during connection setup and launching.
 * @param uri the uri to be opened by the intent.
 */
@JvmOverloads
fun Context.showCustomTabs(
    uri: Uri,
    configurator: CustomTabsIntent.Builder.() -> Unit = defaultConfigurator()
) =
    showCustomTabsInternal(this, uri, configurator = configurator)

/**
 * Opens the URL in a Chrome Custom Tab if possible, otherwise launches a generic web browser.
 * The default configurator adds entry "android.support.customtabs.extra.ENABLE_URLBAR_HIDING" with true and "android.support.customtabs.extra.TITLE_VISIBILITY" with 1.
 *
 * @receiver context to use during connection setup and launching.
 * @param uri the uri to be opened by the intent.
 */
@JvmOverloads
fun Context.showCustomTabsWithWarmup(
    uri: Uri,
    headers: Map<String, String>? = null,
    configurator: CustomTabsIntent.Builder.() -> Unit = defaultConfigurator()
) {
    val support = getCustomTabsSupport()
    val connectionCallback = CustomTabsConnectionCallback(this, uri, support, headers, configurator)

    val customTabsPackage = support.supportingPackage
    var warmupInitiated = false
    // Binding is tried only when some browser exposes the Custom Tabs service; with only a plain
    // browser, or none at all, warmupInitiated stays false.
    if (customTabsPackage != null) {
        connectionCallback.setApplicationContext(applicationContext)
        val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        if (!TextUtils.isEmpty(customTabsPackage)) {
            serviceIntent.setPackage(customTabsPackage)
        }
        // bindService returns false when the service cannot be bound, which leads to the direct
        // launch below; when it returns true, this function launches nothing itself.
        // BIND_WAIVE_PRIORITY keeps the binding from raising the browser process's priority.
        warmupInitiated = bindService(
            serviceIntent,
            connectionCallback,
            Context.BIND_AUTO_CREATE or Context.BIND_WAIVE_PRIORITY
        )
    }

    if (!warmupInitiated) {
        // Warm up not possible
        connectionCallback.launchIntent()
    }
}

internal fun showCustomTabsInternal(
    context: Context,
    uri: Uri,
    headers: Map<String, String>? = null,
    session: CustomTabsSession? = null,
    support: CustomTabsSupport? = null,
    configurator: CustomTabsIntent.Builder.() -> Unit = defaultConfigurator()
) {
    // Only schemes starting with "http", in any case, pass: "https" and "HTTP" go on, while
    // "mailto" or a uri with no scheme (null) are logged and dropped without opening anything.
    if (uri.scheme?.startsWith(prefix = "http", ignoreCase = true) != true) {
        Timber.e("Unsupported scheme: $uri")
        return
    }

    val builder = CustomTabsIntent.Builder(session).apply(configurator)
    val customTabsIntent = builder.build()
    customTabsIntent.intent.let {
        if (headers != null) {
            // Browser.EXTRA_HEADERS expects a Bundle of string pairs, so the map is copied entry
            // by entry.
            it.putExtra(Browser.EXTRA_HEADERS, headers.toBundle())
        }
    }
    // Callers that already resolved support pass it in; otherwise the package manager is queried
    // here.
    val customTabsSupport = support ?: context.getCustomTabsSupport()

    // A Custom Tabs browser wins. Without one, the intent still goes to the first enabled browser,
    // and when both are null no package is set, so the system resolves the view intent itself.
    val packageToUse = customTabsSupport.supportingPackage ?: customTabsSupport.browserPackage
    if (packageToUse != null) {
        customTabsIntent.intent.setPackage(packageToUse)
    }

    // Starting an activity from a non-Activity context, such as the application context, needs
    // FLAG_ACTIVITY_NEW_TASK, or the start fails.
    if (context !is Activity) {
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    customTabsIntent.intent.data = uri

    customTabsIntent.launchUrl(context, uri)
}

/**
 * Returns the preferred Custom Tabs package and a fallback browser. Both are null when no enabled
 * browser is found, and only supportingPackage is null when none offers the service.
 */
fun Context.getCustomTabsSupport(): CustomTabsSupport {
    // Use special URI to find all installed browsers, if any.
    val intent = Intent(Intent.ACTION_VIEW, Uri.fromParts("https", "", null))
        .addCategory(Intent.CATEGORY_BROWSABLE)
    // Disabled components are listed too and then dropped by the isEnabled filter below; the same
    // flags are passed to the service lookup.
    val flags = PackageManager.MATCH_DISABLED_COMPONENTS
    val defaultBrowsers = packageManager.queryIntentActivities(
        intent,
        flags
    ).mapNotNull {
        it.activityInfo
    }

    val enabledBrowsers = defaultBrowsers.filter { it.isEnabled }
            .mapNotNull { it.packageName }

    if (enabledBrowsers.isEmpty()) {
        Timber.e("Couldn't find any enabled browsers.")
        return CustomTabsSupport(null, null)
    }
    // The fallback browser is the first enabled match, in the order the package manager returned
    // them.
    val defaultBrowser = enabledBrowsers[0]

    // Find the browsers that support custom tabs.
    val customTabsBrowsers =
        enabledBrowsers.filter { checkCustomTabsSupport(packageManager, it, flags) }

    if (customTabsBrowsers.isEmpty()) {
        return CustomTabsSupport(null, defaultBrowser)
    }

    // Example: with stable Chrome absent, and both beta Chrome and another browser supporting the
    // service, the beta package is chosen whatever their order in the list.
    return when {
        // Prefer Chrome, from the stable release to local builds.
        customTabsBrowsers.contains(STABLE_PACKAGE) -> {
            CustomTabsSupport(STABLE_PACKAGE, defaultBrowser)
        }
        customTabsBrowsers.contains(BETA_PACKAGE) -> {
            CustomTabsSupport(BETA_PACKAGE, defaultBrowser)
        }
        customTabsBrowsers.contains(DEV_PACKAGE) -> {
            CustomTabsSupport(DEV_PACKAGE, defaultBrowser)
        }
        customTabsBrowsers.contains(LOCAL_PACKAGE) -> {
            CustomTabsSupport(LOCAL_PACKAGE, defaultBrowser)
        }
        else -> {
            // In the end, use another browser.
            CustomTabsSupport(customTabsBrowsers[0], defaultBrowser)
        }
    }
}

/**
 * A package counts as supporting when it resolves a service for the Custom Tabs connection action;
 * nothing else is checked.
 */
private fun checkCustomTabsSupport(pm: PackageManager, packageName: String, flags: Int): Boolean {
    val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName)
    val info = pm.resolveService(serviceIntent, flags)
    val customTabsSupport = info != null
    return customTabsSupport
}

/**
 * Each entry becomes a string extra; an existing key in a passed-in bundle is overwritten.
 */
private fun Map<String, String>.toBundle(bundle: Bundle = Bundle()): Bundle {
    forEach {
        bundle.putString(it.key, it.value)
    }
    return bundle
}

fun defaultConfigurator(): CustomTabsIntent.Builder.() -> Unit = {
    runBlocking {
        val colorSchemeBuilder = CustomTabColorSchemeParams.Builder()
        // The steps run inside runBlocking, so the calling thread waits for the provider. Setting
        // the top byte to 0xFF makes the color opaque, so 0x00336699 becomes 0xFF336699. A missing
        // provider or null color leaves the browser's default toolbar.
        val color = defaultColorProvider()?.toolbarColor()?.or(0xFF shl 24)
        if (color != null) {
            colorSchemeBuilder.setToolbarColor(color)
        }
        val colorSchemeParams = colorSchemeBuilder.build()
        setDefaultColorSchemeParams(colorSchemeParams)
        // The light scheme gets the same params as the default, so both show the same toolbar
        // color.
        setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_LIGHT, colorSchemeParams)
        setUrlBarHidingEnabled(true)
        setShowTitle(true)
    }
}

/**
 * Composes two configurators: the receiver runs first, then second, on the same builder.
 */
operator fun (CustomTabsIntent.Builder.() -> Unit).plus(
    second: CustomTabsIntent.Builder.() -> Unit
): CustomTabsIntent.Builder.() -> Unit {
    // Adding a configurator to itself returns it unchanged instead of applying it twice.
    // defaultConfigurator builds a new lambda on each call, so two separate calls are not caught
    // by this check.
    if (this === second) {
        return this
    }

    return {
        this@plus(this)
        second(this)
    }
}

/**
 * Returns null when Koin has not been started or no CustomTabsColorsProvider is registered.
 */
internal fun defaultColorProvider(): CustomTabsColorsProvider? =
    GlobalContext.getOrNull()?.getOrNull<CustomTabsColorsProvider>()
