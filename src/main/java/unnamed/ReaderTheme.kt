package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The app's Material theme around previews and screens of their own. */
@Composable
fun ReaderTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
