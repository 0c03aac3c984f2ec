/*
 * Looks up resource values and draws drawable resources with Glide in Compose. BackgroundImage
 * first resolves the id and draws only when the lookup gives a non-zero id. CustomGlideImage fills
 * its box with a GlideImage that is rebuilt when the id or the box's constraints change. Both
 * public resolvers share one remembered lookup keyed on the id, which follows references to a
 * final value and returns its resourceId, or 0.
 */
package se.synenia.media.reader.ui.util

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import unnamed.LogHolder

@Composable
fun BackgroundImage(resId: Int) {
    val resolvedId = rememberResolvedDrawableId(resId)
    // Zero means the resource was missing or resolved to a value the drawable check rejects, so
    // nothing is drawn.
    if (resolvedId != 0) {
        CustomGlideImage(resolvedId, ContentScale.Crop, Modifier.fillMaxSize())
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun CustomGlideImage(
    resId: Int,
    contentScale: ContentScale,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(modifier = modifier) {
        // Recreate the image whenever the resource or the available size changes
        key(resId, maxWidth, maxHeight) {
            GlideImage(
                model = resId,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
            )
        }
    }
}

@Composable
fun rememberResolvedColorId(resId: Int): Int {
    return rememberResolvedResId(resId)
}

@Composable
fun rememberResolvedDrawableId(resId: Int): Int {
    return rememberResolvedResId(resId) { value ->
        when (value.type) {
            TypedValue.TYPE_REFERENCE -> value.data > 0
            // A string value is accepted only when non-empty; any other resolved type, such as a
            // plain color, yields 0.
            TypedValue.TYPE_STRING -> !value.string.isNullOrEmpty()
            else -> false
        }
    }
}

@Composable
private fun rememberResolvedResId(
    resId: Int,
    acceptType: (TypedValue) -> Boolean = { true },
): Int {
    val context = LocalContext.current

    // Only resId is a key, so the lookup runs again only when the id changes, not when the context
    // does.
    return remember(resId) {
        val value = TypedValue()
        try {
            // Passing true follows reference chains, so value holds the final value rather than
            // the reference.
            context.resources.getValue(resId, value, true)
        } catch (e: Resources.NotFoundException) {
            // On failure value keeps its defaults, type TYPE_NULL and resourceId 0, so the result
            // is 0.
            LogHolder.log()
        }

        // Only a fully resolved value that the caller accepts yields its resource id
        if (value.type != TypedValue.TYPE_REFERENCE && acceptType(value)) value.resourceId else 0
    }
}
