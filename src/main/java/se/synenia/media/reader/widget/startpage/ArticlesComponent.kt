/*
 * Draws the articles component from its presenter's UiState and draws nothing until that state is
 * Data. Texts, flags and colours all come from the Data. Each article row passes taps back through
 * the callbacks with its issue identifier or article id.
 */
package se.synenia.media.reader.widget.startpage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.synenia.media.reader.R
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.toComposeColor

/**
 * The articles component: header, description, a play-all button and one row per article with
 * its section, headline, excerpt and thumbnail. Tapping an article opens it in its issue.
 */
@Composable
fun ArticlesComponent(
    uiState: ArticlesComponentPresenter.UiState,
    onQueueAll: () -> Unit,
    onOpenArticle: (IssueIdentifier, Long) -> Unit,
    onPlayArticle: (Long) -> Unit,
    onQueueArticle: (Long) -> Unit,
) {
    // Loading and Empty both return here, so the component takes no space until there are
    // articles.
    val data = uiState as? ArticlesComponentPresenter.UiState.Data ?: return
    // One horizontal inset is shared by the header, description, play-all button and rows, so
    // their texts line up.
    val horizontal = dimensionResource(R.dimen.start_page_component_headers_padding_horizontal)
    Column(
        Modifier.fillMaxWidth().background(data.backgroundColor.toComposeColor()).padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        data.header?.let {
            Text(it, Modifier.padding(horizontal = horizontal), color = data.headerTextColor.toComposeColor(),
                style = MaterialTheme.typography.titleLarge)
        }
        data.description?.let {
            Text(it, Modifier.padding(horizontal = horizontal), color = data.descriptionTextColor.toComposeColor(),
                style = MaterialTheme.typography.bodyMedium)
        }
        // The presenter already sets showPlayAll to false when no article has audio.
        if (data.showPlayAll) {
            TextButton(onClick = onQueueAll, Modifier.padding(horizontal = horizontal)) {
                Text(stringResource(R.string.articles_component_play_all))
            }
        }
        // The clickable comes before background and padding, so taps anywhere in the padded row
        // open the article, not just taps on its text.
        data.articles.forEach { article ->
            Row(
                Modifier.fillMaxWidth()
                    .clickable { onOpenArticle(article.issueIdentifier, article.articleId) }
                    .background(data.articleBackgroundColor.toComposeColor())
                    .padding(horizontal = horizontal, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // weight(1f) gives the texts all the width left after the buttons and thumbnail,
                // so long headlines wrap instead of pushing the thumbnail out.
                Column(Modifier.weight(1f)) {
                    // The presenter turns a missing section into an empty string, so this hides
                    // the label in both cases.
                    if (article.sectionName.isNotEmpty()) {
                        Text(article.sectionName, color = data.labelTextColor.toComposeColor(), style = MaterialTheme.typography.labelSmall)
                    }
                    Text(article.headline, color = data.headingTextColor.toComposeColor(), style = MaterialTheme.typography.titleMedium)
                    // Null and empty excerpts are both skipped, so no blank line is drawn.
                    article.excerpt?.takeIf { it.isNotEmpty() }?.let {
                        Text(it, color = data.excerptTextColor.toComposeColor(), style = MaterialTheme.typography.bodySmall)
                    }
                }
                // Both buttons need the component setting and an article with audio; the presenter
                // sets NotAvailable exactly when hasAudio is false.
                if (data.showPlayAndQueue && article.audioStatus != ArticleItemData.AudioStatus.NotAvailable) {
                    IconButton(onClick = { onPlayArticle(article.articleId) }) {
                        Icon(Icons.Filled.PlayArrow, stringResource(R.string.articles_component_play))
                    }
                    IconButton(onClick = { onQueueArticle(article.articleId) }) {
                        Icon(Icons.Filled.Add, stringResource(R.string.articles_component_queue))
                    }
                }
                // Rows without a thumbnail get no image at all, not even the grey placeholder that
                // IssueThumbnail shows while loading.
                article.thumbnail?.let { thumbnail ->
                    val image by fetchThumbnailForPublication(thumbnail.issueIdentifier, thumbnail.media)
                    IssueThumbnail(image, 64.dp)
                }
            }
        }
    }
}
