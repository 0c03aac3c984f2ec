/*
 * Draws the single-issue and latest-issue start page components from a PublicationComponentModel.
 * Both build their header and subheader through headers, which runs the component's templates
 * through a SingleIssueStringBuilder for the issue; the result is remembered per data and context.
 * SingleIssueComponent hands data with LatestIssueParams on to LatestIssueComponent, so one entry
 * point serves both kinds. Other models or params draw nothing.
 */
package se.synenia.media.reader.widget.startpage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import se.synenia.media.reader.R
import se.synenia.media.reader.widget.startpage.PublicationComponentPresenter.PublicationComponentModel
import se.synenia.media.reader.widget.startpage.PublicationComponentPresenter.PublicationComponentParams
import unnamed.toComposeColor

/**
 * Header and subheader of a publication: the component's templates filled from the issue
 * ([title], [issue_date], [issue_name], [label], [article_count] ...). Without a header template
 * the header is the fallback; without a subheader template the subheader is empty.
 */
internal data class PublicationHeaders(val header: String, val subheader: String)

/**
 * Null and blank templates are treated alike: a header template of null or "  " gives the
 * fallback, and the same subheader template gives "".
 */
internal fun PublicationComponentModel.PublicationComponentData.headers(
    context: android.content.Context,
    headerTemplate: String?,
    subheaderTemplate: String?,
    fallback: String,
): PublicationHeaders {
    val builder = SingleIssueStringBuilder(context, publicationInfo, publicationMetaData).createBuilder(titleName)
    /**
     * format returns whatever the callback last set; if make has not called back by the time it
     * returns, or passes null, the result is an empty string.
     */
    fun format(template: String): String {
        var text = ""
        builder.make(template, false) { text = it ?: "" }
        return text
    }
    return PublicationHeaders(
        headerTemplate?.takeIf { it.isNotBlank() }?.let(::format) ?: fallback,
        subheaderTemplate?.takeIf { it.isNotBlank() }?.let(::format) ?: "",
    )
}

/**
 * One chosen issue: its cover beside the header, subheader and description. Tapping it opens the
 * issue.
 */
@Composable
fun SingleIssueComponent(model: PublicationComponentModel, startPageChecksum: String?, onClick: () -> Unit) {
    // Models other than PublicationComponentData draw nothing.
    val data = model as? PublicationComponentModel.PublicationComponentData ?: return
    // Latest-issue data is handed on before the SingleIssueParams cast, which would otherwise
    // return without drawing it.
    if (data.publicationComponentParams is PublicationComponentParams.LatestIssueParams) return LatestIssueComponent(model, onClick)
    val params = data.publicationComponentParams as? PublicationComponentParams.SingleIssueParams ?: return
    val context = LocalContext.current
    // Keyed on data and context, the headers are rebuilt only when either of them changes, not on
    // every recomposition.
    val headers = remember(data, context) { data.headers(context, params.header, params.subHeader, data.titleName) }
    // Only the row is inside the key, so a new checksum resets state remembered in the row while
    // the headers stay remembered.
    key(startPageChecksum) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(params.backgroundColor.toComposeColor())
                .clickable(onClick = onClick)
                .padding(horizontal = dimensionResource(R.dimen.start_page_component_headers_padding_horizontal), vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            val thumbnail by fetchThumbnailForPublication(data.publicationInfo)
            // The cover here is half the height that LatestIssueComponent uses.
            IssueThumbnail(thumbnail, dimensionResource(R.dimen.start_page_single_issue_thumbnail_height) / 2)
            Column(Modifier.weight(1f)) {
                Text(headers.header, color = params.headerTextColor.toComposeColor(), style = MaterialTheme.typography.titleLarge)
                if (headers.subheader.isNotEmpty()) {
                    Text(headers.subheader, color = params.subheaderTextColor.toComposeColor(), style = MaterialTheme.typography.titleSmall)
                }
                if (data.publicationDescription.isNotEmpty()) {
                    Text(
                        data.publicationDescription.toString(),
                        modifier = Modifier.padding(top = 8.dp),
                        color = params.bodyTextColor.toComposeColor(),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * The newest issue of the component's titles: a large cover, the header and the date, the
 * description and a read button. Tapping the cover or the button opens the issue.
 */
@Composable
fun LatestIssueComponent(model: PublicationComponentModel, onClick: () -> Unit) {
    val data = model as? PublicationComponentModel.PublicationComponentData ?: return
    // Only LatestIssueParams get past this cast; a direct call with other params draws nothing.
    val params = data.publicationComponentParams as? PublicationComponentParams.LatestIssueParams ?: return
    val context = LocalContext.current
    val headers = remember(data, context) { data.headers(context, params.header, params.subHeader, data.titleName) }
    Column(
        modifier = Modifier.fillMaxWidth().background(params.backgroundColor.toComposeColor()).padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val thumbnail by fetchThumbnailForPublication(data.publicationInfo)
        // Only the cover is clickable, not the whole column; the button below calls the same
        // onClick.
        Box(Modifier.clickable(onClick = onClick)) {
            IssueThumbnail(thumbnail, dimensionResource(R.dimen.start_page_single_issue_thumbnail_height))
        }
        Text(headers.header, Modifier.padding(top = 8.dp), color = params.titleTextColor.toComposeColor(),
            style = MaterialTheme.typography.titleLarge)
        // An empty subheader, from a missing or blank template, is replaced by the data's
        // headerFallback, so the line under the header is never blank.
        Text(headers.subheader.ifEmpty { data.headerFallback }, color = params.infoTextColor.toComposeColor(),
            style = MaterialTheme.typography.bodySmall)
        if (data.publicationDescription.isNotEmpty()) {
            // The outer padding(16.dp) leaves a margin outside the description's background, and
            // the inner padding(8.dp) spaces the text inside it.
            Text(
                data.publicationDescription.toString(),
                modifier = Modifier.fillMaxWidth().padding(16.dp)
                    .background(params.descriptionBackgroundColor.toComposeColor()).padding(8.dp),
                color = params.descriptionTextColor.toComposeColor(),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // An empty buttonText hides the button, which leaves the cover as the only place to tap.
        if (params.buttonText.isNotEmpty()) {
            Button(
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = params.buttonBackgroundColor.toComposeColor(),
                    contentColor = params.buttonTextColor.toComposeColor(),
                ),
            ) { Text(params.buttonText) }
        }
    }
}
