/*
 * Carries the app's bar colours through a composition local. PrenlyTheme reads the default colours
 * from resources and provides them inside a MaterialTheme. PrenlyTopAppBar reads the nearest
 * provided colours for its background, title and action icons. StatusBarColor pushes a colour to
 * the hosting window after composition.
 */
package se.synenia.media.reader.screens.startpage

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import se.synenia.media.reader.R

/** The bar colours of the app's screens; a screen may override them for its content. */
data class PrenlyColors(
    val topBarColor: Color,
    val topBarTextColor: Color,
    val toolbarColor: Color,
    val toolbarTextColor: Color,
)

/** Outside PrenlyTheme the bars take the app's default colours (colors.xml). */
val LocalPrenlyColors = staticCompositionLocalOf {
    /**
     * Used only where no PrenlyTheme or other provider sits above the reader.
     */
    PrenlyColors(Color(0xFF1B3A5C), Color.White, Color(0xFF1B3A5C), Color.White)
}

/** Material theme with the app's default bar colours. */
@Composable
fun PrenlyTheme(content: @Composable () -> Unit) {
    // Read from resources at composition, so the values follow the current configuration's colour
    // resources.
    val background = colorResource(R.color.startPageTopBarBackgroundDefault)
    val text = colorResource(R.color.navigationBarTextDefault)
    MaterialTheme {
        // The same background and text pair is given to both the top bar and the toolbar.
        CompositionLocalProvider(
            LocalPrenlyColors provides PrenlyColors(background, text, background, text),
            content = content,
        )
    }
}

/**
 * Material3 marks TopAppBar as experimental, which requires this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrenlyTopAppBar(title: @Composable () -> Unit, actions: @Composable RowScope.() -> Unit = {}) {
    // Action icons use the text colour, so they match the title against the bar's background.
    val colors = LocalPrenlyColors.current
    TopAppBar(
        title = title,
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colors.topBarColor,
            titleContentColor = colors.topBarTextColor,
            actionIconContentColor = colors.topBarTextColor,
        ),
    )
}

/** Gives the hosting activity's status bar this colour. */
@Composable
fun StatusBarColor(color: Color) {
    val activity = LocalActivity.current
    // SideEffect runs after every successful composition, so a new colour is applied on
    // recomposition. With no activity, for example in a preview, nothing is set.
    SideEffect { activity?.window?.statusBarColor = color.toArgb() }
}
