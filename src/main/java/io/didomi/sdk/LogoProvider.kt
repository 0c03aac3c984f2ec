/*
 * Resolves the app logo from the loaded configuration, either as a local drawable resource or by
 * downloading a web URL into a bitmap. The resource lookup and URL are computed lazily and then
 * reused. Downloaded results are cached in two LiveData holders, one for the bitmap and one for
 * failure. updateLogo serves a cached outcome at once when one exists; otherwise it registers
 * observers and launches the download. Callers pass the same LifecycleOwner to stopObserving to
 * detach those observers.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import java.util.regex.Matcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.Function

internal class LogoProvider @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val contextHelper: ContextHelper,
    private val imageUrlLoader: ImageUrlLoader,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * A result of 0 is treated everywhere below as "no matching drawable", which sends the logic
     * on to the URL path.
     */
    private val logoResourceIdLazy = lazy {
        contextHelper.getDrawableId(
            configurationRepository.loadedAppConfig.app.logoUrl
        )
    }

    private val logoUrlLazy = lazy {
        configurationRepository.loadedAppConfig.app.logoUrl
    }

    /**
     * Holds the downloaded logo once loading succeeds; later updateLogo calls read it directly
     * instead of downloading again.
     */
    private val bitmapLiveData: MutableLiveData<Bitmap> =
        MutableLiveData<Bitmap>()
    /**
     * Set to true only when the download fails, so later calls skip straight to onNoLogo.
     */
    private val noLogoLiveData: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()

    private val logoResourceId: Int
        get() {
            return logoResourceIdLazy.value
        }

    private val logoUrl: String
        get() {
            return logoUrlLazy.value
        }

    /**
     * Returns a data URI when a drawable resource matches, otherwise the escaped URL when it is a
     * web URL, otherwise an empty string; Matcher.quoteReplacement escapes backslashes and dollar
     * signs so the value can be used as a regex replacement.
     */
    val logoSource: String
        get() {
            when {
                logoResourceId != 0 -> {
                    return contextHelper.getDrawable(logoResourceId).drawableToDataUri()
                }

                logoUrl.isWebUrl -> {
                    return Matcher.quoteReplacement(logoUrl)
                }
            }
            return ""
        }

    /**
     * The checks run in a fixed order: local resource, cached bitmap, cached failure, web URL
     * (observe, then download), and finally no logo. The return value is whatever the chosen
     * branch yields, such as the launched Job in the URL case.
     */
    fun updateLogo(
        lifecycleOwner: LifecycleOwner,
        onBitmap: Function1<Bitmap, Unit>,
        onResource: Function1<Int, Unit>,
        onNoLogo: Function0<Unit>
    ): Any {
        return when {
            logoResourceId != 0 -> {
                onResource(logoResourceId)
            }

            bitmapLiveData.value?.apply {
                onBitmap(this)
            } != null -> Unit

            noLogoLiveData.value == true -> {
                onNoLogo()
            }

            logoUrl.isWebUrl -> {
                // Observers are registered before the download starts, so a result posted by the
                // coroutine is delivered to these callbacks.
                observeLogo(lifecycleOwner, onBitmap, onNoLogo)
                CoroutineScope(coroutineDispatcher).launch {
                    loadLogoFromUrl()
                }
            }

            else -> onNoLogo()
        }
    }

    private fun observeLogo(
        lifecycleOwner: LifecycleOwner,
        onBitmap: Function1<Bitmap, Unit>,
        onNoLogo: Function0<Unit>
    ) {
        bitmapLiveData.observe(lifecycleOwner, FunctionObserverWrapper(onBitmap))
        noLogoLiveData.observe(lifecycleOwner, FunctionObserverWrapper(NoLogoCallbackObserver(onNoLogo)))
    }

    fun stopObserving(lifecycleOwner: LifecycleOwner) {
        bitmapLiveData.removeObservers(lifecycleOwner)
        noLogoLiveData.removeObservers(lifecycleOwner)
    }

    /**
     * Runs on coroutineDispatcher, which may be off the main thread, so results go through
     * postValue.
     */
    private suspend fun loadLogoFromUrl() {
        val loadUrlResult = imageUrlLoader(
            UrlBitmapLoader.Param(
                url = logoUrl,
            )
        )
        if (loadUrlResult.isFailure) {
            Log.e("Error loading logo from $logoUrl", loadUrlResult.error)
            noLogoLiveData.postValue(true)
        } else {
            bitmapLiveData.postValue(loadUrlResult.result)
        }
    }

    /**
     * Equality and hash code come from the wrapped function, so two wrappers around the same
     * function count as the same observer for LiveData.
     */
    private class FunctionObserverWrapper<T>(
        private val function: Function1<T, Unit>
    ) : Observer<T>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> =
                function

        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return getFunctionDelegate() == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }

        override fun onChanged(value: T) {
            function(value)
        }
    }

    /**
     * Turns the Boolean stream into a plain callback: null or false values are ignored and only
     * true triggers onNoLogo.
     */
    private class NoLogoCallbackObserver(
        private val onNoLogo: Function0<Unit>
    ) : Function1<Boolean?, Unit> {

        fun onValueTrue(value: Boolean?) {
            if (value == true) {
                onNoLogo()
            }
        }

        override fun invoke(value: Boolean?) {
            onValueTrue(value)
        }
    }
}
