/*
 * Draws one start-page carousel: a coloured column with a header, an optional description and a
 * horizontally scrolling row of issue cells, or a placeholder image while loading. Two data shapes
 * are handled. `Data` builds its header and per-cell texts at runtime by feeding templates through
 * `CustomStringBuilder` inside `produceState`, so the texts start empty and fill in later.
 * `Data_new` arrives with its texts already resolved. Both paths also host a delete-confirmation
 * dialog, which shows or hides as the model's `displayConfirmRemoveDialog` flag changes.
 */
package se.synenia.media.reader.widget.startpage

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Calendar
import java.util.Locale
import org.joda.time.LocalDate
import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR
import se.synenia.media.reader.utils.DateUtils
import se.synenia.media.reader.utils.PrenlyDialogBuilder
import se.synenia.prenly.domain.model.startpage.IssueFilter
import unnamed.toComposeColor
import timber.log.Timber

/**
 * Entry point that renders whichever model variant it is given. For `Data`, `lazyRowElement`
 * handles cell taps and `onDownloadButtonClicked` handles download taps. For `Data_new`,
 * `onDownloadButtonElementNew` handles cell taps and `onDownloadButtonElement` handles download
 * taps. `tag`, when non-null, replaces the formatted header text.
 */
@Composable
fun CarouselComponent(
    screenState: CarouselComponentModel,
    lazyRowElement: (CarouselComponentModel.Data.CarouselItem) -> Unit = { Timber.d(it.toString()) },
    onDownloadButtonClicked: (CarouselComponentModel.Data.CarouselItem) -> Unit = { Timber.d(it.toString()) },
    onDownloadButtonElementNew: (CarouselComponentModel.Data.CarouselItem_new) -> Unit = { Timber.d(it.toString()) },
    onDownloadButtonElement: (CarouselComponentModel.Data.CarouselItem_new) -> Unit = { Timber.d(it.toString()) },
    deleteItemConfirmed: () -> Unit,
    confirmDeleteItemDialogDismissed: () -> Unit,
    tag: String? = null
) {
    when (screenState) {
        is CarouselComponentModel.Data -> {
            // Holds "" until the header template has been formatted asynchronously, so the first
            // frame shows an empty title.
            val header by componentHeader(screenState)

            // With no items the whole column is skipped, but the delete dialog below is still
            // composed, so it can appear even for an empty carousel.
            if (screenState.carouselItems.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .background(screenState.carouselBackground.toComposeColor())
                        .padding(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(
                        modifier = Modifier.height(
                            dimensionResource(R.dimen.start_page_component_carousel_padding_top)
                        )
                    )
                    val context = LocalContext.current
                    // A non-null `tag` wins over the formatted header, even an empty one.
                    Text(
                        text = tag ?: header,
                        modifier = Modifier.padding(
                            horizontal = dimensionResource(R.dimen.start_page_component_headers_padding_horizontal)
                        ),
                        color = screenState.headerTextColor.toComposeColor(),
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // A null or empty description is left out entirely, so no extra 8.dp gap is
                    // added above the row.
                    if (!screenState.description.isNullOrEmpty()) {
                        Text(
                            text = screenState.description,
                            modifier = Modifier.padding(
                                start = dimensionResource(R.dimen.start_page_component_headers_padding_horizontal),
                                top = 8.dp,
                                end = dimensionResource(R.dimen.start_page_component_headers_padding_horizontal),
                            ),
                            color = screenState.descriptionTextColor.toComposeColor(),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // Cell texts for this variant are built per item from the component's
                    // templates inside `CarouselItems`.
                    CarouselItems(screenState, context, lazyRowElement, onDownloadButtonClicked)
                    Spacer(
                        modifier = Modifier.height(
                            dimensionResource(R.dimen.start_page_component_carousel_padding_bottom)
                        )
                    )
                }
            }

            // Composed on every pass so it can react to the flag in both directions. The same
            // strings and callbacks are used for both model variants.
            ConfirmDeleteDownloadedPublication(
                activity = LocalActivity.current,
                displayDialog = screenState.displayConfirmRemoveDialog,
                dialogHeader = stringResource(BaseR.string.archive_delete_issue),
                dialogText = stringResource(BaseR.string.archive_delete_issue_sub),
                deleteButtonTextOverride = stringResource(BaseR.string.ok_delete_download),
                onOkButtonClicked = deleteItemConfirmed,
                onDismiss = confirmDeleteItemDialogDismissed,
            )
        }

        is CarouselComponentModel.Data_new -> {
            if (screenState.carouselItems.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .background(screenState.carouselBackground.toComposeColor())
                        .padding(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(
                        modifier = Modifier.height(
                            dimensionResource(R.dimen.start_page_component_carousel_padding_top)
                        )
                    )
                    val context = LocalContext.current
                    Text(
                        text = screenState.header,
                        modifier = Modifier.padding(
                            horizontal = dimensionResource(R.dimen.start_page_component_headers_padding_horizontal)
                        ),
                        color = screenState.headerTextColor.toComposeColor(),
                        style = MaterialTheme.typography.titleLarge,
                    )
                    if (!screenState.description.isNullOrEmpty()) {
                        Text(
                            text = screenState.description,
                            modifier = Modifier.padding(
                                start = dimensionResource(R.dimen.start_page_component_headers_padding_horizontal),
                                top = 8.dp,
                                end = dimensionResource(R.dimen.start_page_component_headers_padding_horizontal),
                            ),
                            color = screenState.descriptionTextColor.toComposeColor(),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // Unlike the `Data` path, no context is passed because this variant's items
                    // carry ready-made header texts.
                    CarouselItemsSelectedItems(screenState, onDownloadButtonElementNew, onDownloadButtonElement)
                    Spacer(
                        modifier = Modifier.height(
                            dimensionResource(R.dimen.start_page_component_carousel_padding_bottom)
                        )
                    )
                }
            }

            ConfirmDeleteDownloadedPublication(
                activity = LocalActivity.current,
                displayDialog = screenState.displayConfirmRemoveDialog,
                dialogHeader = stringResource(BaseR.string.archive_delete_issue),
                dialogText = stringResource(BaseR.string.archive_delete_issue_sub),
                deleteButtonTextOverride = stringResource(BaseR.string.ok_delete_download),
                onOkButtonClicked = deleteItemConfirmed,
                onDismiss = confirmDeleteItemDialogDismissed,
            )
        }

        is CarouselComponentModel.Loading -> CarouselPlaceholder(screenState.placeholderResourceId)

        else -> {
            // Any other model type (for example an error or empty state) only logs a warning and
            // draws nothing.
            Timber.w(screenState.toString())
        }
    }
}

// The subheader is only formatted from inside the header callback, so both end up in one pair.
private fun CustomStringBuilder.formatPublicationHeaders(
    cellHeader: String?,
    cellSubHeader: String?
): Pair<String, String> {
    // Stays ("", "") when both templates are null. Only the branch whose template is non-null
    // overwrites it.
    var headers = Pair("", "")

    // Possible outcomes: header only gives (header, ""), subheader only gives ("", subheader), and
    // both give both. A null result from `make` becomes "".
    if (cellHeader != null) {
        make(cellHeader, true) { header ->
            if (cellSubHeader != null) {
                make(cellSubHeader, true) { subHeader ->
                    headers = Pair(header ?: "", subHeader ?: "")
                }
            } else {
                headers = Pair(header ?: "", "")
            }
        }
    } else if (cellSubHeader != null) {
        make(cellSubHeader, true) {
            headers = Pair("", it ?: "")
        }
    }

    return headers
}

/**
 * Registers named text providers that the item templates can refer to. The lambdas capture the
 * item's date, names, filter and context, so each cell needs its own builder.
 */
private fun createStringBuilder(
    context: Context,
    publicationDate: LocalDate?,
    titleName: String?,
    issueName: String?,
    issueFilter: IssueFilter?,
): CustomStringBuilder {
    // The providers are lambdas, so none of these values are computed until a template asks for
    // them. A missing date or title yields "" rather than null. `issue_name` is the one provider
    // passed through as-is.
    val stringBuilder: CustomStringBuilder = CustomStringBuilder()
        .addTextProvider("issue_date", { publicationDate?.let { DateUtils.toIsoDateStamp(it) } ?: "" })
        .addTextProvider("issue_name", { issueName })
        .addTextProvider("issue_title", { (titleName ?: "") })
        .addTextProvider("issue_date_formatted", {
            // Without a publication date, the template placeholder resolves to an empty string.
            if (publicationDate == null) {
                ""
            } else {
                val carouselText = DateUtils.toCarouselDateStamp(publicationDate)
                // Uppercases only the first character in the default locale and leaves the rest of
                // the stamp as returned by `DateUtils`.
                carouselText.substring(0, 1).uppercase(Locale.getDefault()) + carouselText.substring(1)
            }
        })
        .addTextProvider("issue_date_weekday", {
            if (publicationDate == null) {
                ""
            } else {
                // Joda-Time's `asText` gives the weekday name in the default locale. The first
                // letter is then uppercased, so a lowercase name such as "måndag" becomes
                // "Måndag".
                val weekday = publicationDate.dayOfWeek().asText!!
                weekday.substring(0, 1).uppercase(Locale.getDefault()) + weekday.substring(1)
            }
        })
        .addTextProvider(
            "time_from_today",
            {
                // Without a filter the text is empty. Otherwise the filter's interval picks the
                // plural resource. For day, week, month, and year without a date, `amount` is both
                // the count shown and the plural selector: amount 3 with "week" uses the weeks
                // plural filled with 3. An unknown interval gives "".
                issueFilter?.let { filter ->
                    val r = context.resources
                    val a = filter.amount
                    when (filter.interval) {
                        "day" -> r.getQuantityString(BaseR.plurals.days, a, a)
                        "week" -> r.getQuantityString(BaseR.plurals.weeks, a, a)
                        "year" -> {
                            if (publicationDate != null) {
                                // The number shown is calendar years since publication, and the
                                // same number picks the plural form. With a publication two years
                                // back, the text uses the plural form filled with 2.
                                val d = Calendar.getInstance().get(Calendar.YEAR) - publicationDate.year
                                r.getQuantityString(BaseR.plurals.years, d, d)
                            } else {
                                // Without a publication date, the year text falls back to the
                                // filter's own amount.
                                r.getQuantityString(BaseR.plurals.years, a, a)
                            }
                        }
                        "month" -> r.getQuantityString(BaseR.plurals.months, a, a)
                        else -> ""
                    }
                } ?: ""
            })

    return stringBuilder
}

/**
 * Full-width image cropped to fit, on a gray background that shows through any transparent or
 * uncovered area while real content loads.
 */
@Composable
private fun CarouselPlaceholder(placeholderResourceID: Int) {
    Image(
        painter = painterResource(placeholderResourceID),
        contentDescription = "Placeholder content description",
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .wrapContentHeight()
            .background(color = Color.Gray),
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.Crop,
    )
}

/**
 * `produceState` restarts its producer whenever the template or title part changes. The value
 * starts as "" and is replaced when `make` delivers the formatted string, with a null result shown
 * as "".
 */
@Composable
private fun componentHeader(carouselData: CarouselComponentModel.Data): State<String> =
    produceState(initialValue = "", carouselData.headerToFormat, carouselData.headerTitlePart) {
        // A fresh builder with a single provider: "title" in the template resolves to
        // `headerTitlePart`.
        val headerStringBuilder = CustomStringBuilder()
        headerStringBuilder.addTextProvider("title") { carouselData.headerTitlePart }
        headerStringBuilder.make(carouselData.headerToFormat, false) { formattedHeader ->
            value = formattedHeader ?: ""
        }
    }

/**
 * Bridges a Compose boolean to a platform `Dialog`. The flag turning true shows the dialog once,
 * and turning false dismisses it. The callbacks are captured when the dialog is built, so a later
 * recomposition with new lambdas does not reach an already open dialog.
 */
@Composable
private fun ConfirmDeleteDownloadedPublication(
    activity: Activity?,
    displayDialog: Boolean,
    dialogHeader: String,
    dialogText: String,
    deleteButtonTextOverride: String? = null,
    onOkButtonClicked: () -> Unit,
    onDismiss: () -> Unit = {}
) {
    // Remembered across recompositions, so that while `displayDialog` stays true no second dialog
    // is stacked on top of the first.
    val dialog = remember { mutableStateOf<Dialog?>(null) }
    // Keyed on `Unit`, so the dispose block runs only when this composable leaves composition. It
    // then closes any open dialog so its window does not outlive the screen.
    DisposableEffect(Unit) {
        onDispose {
            dialog.value?.dismiss()
            dialog.value = null
        }
    }

    // The dialog is built and shown directly during composition. The null check on the holder is
    // what keeps this to a single show per true period.
    if (displayDialog) {
        // Without a hosting activity nothing is shown, and the flag stays true without effect.
        if (activity != null && dialog.value == null) {
            dialog.value = PrenlyDialogBuilder(
                activity,
                dialogHeader,
                dialogText,
                { _ -> onOkButtonClicked() },
                { _ -> onDismiss() },
                null,
            )
                .setOkButtonContentDescription(deleteButtonTextOverride)
                .show()
        }
    } else {
        // Clearing the holder lets the next true flag build a new dialog instead of reusing a
        // dismissed one.
        dialog.value?.dismiss()
        dialog.value = null
    }
}

/**
 * Row of cells for the `Data` variant. Each cell formats its own header pair and accessibility
 * text from the component-wide templates and its position-matched issue filter.
 */
@Composable
private fun CarouselItems(
    data: CarouselComponentModel.Data,
    context: Context,
    onItemClicked: (CarouselComponentModel.Data.CarouselItem) -> Unit,
    downloadClicked: (CarouselComponentModel.Data.CarouselItem) -> Unit
) {
    val itemHeaderTextColor = data.itemHeaderTextColor.toComposeColor()
    val itemSubheaderTextColor = data.itemSubHeaderTextColor.toComposeColor()
    val itemBackgroundColor = data.itemBackgroundColor.toComposeColor()

    // The empty check only matters if this is called directly, because the caller already skips
    // empty lists.
    val thumbnailHeight =
        if (data.carouselItems.isEmpty()) 0.dp else getThumbnailHeight(data.carouselSize)

    LazyRow(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .padding(top = 8.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Item keys must be unique within the row, because Compose's lazy lists reject duplicate
        // keys. The issue filter is matched by index, so an item beyond the end of `issueFilters`
        // gets null and its `time_from_today` text is empty.
        itemsIndexed(
            items = data.carouselItems,
            key = { _, item -> item.idWithinComponent },
        ) { index, carouselItem ->
            val issueFilter = data.issueFilters.getOrNull(index)
            // Delegated state, so the cell recomposes when the thumbnail result for this issue
            // changes.
            val thumbnail by fetchThumbnailForPublication(carouselItem.issueIdentifier, carouselItem.thumbnail)
            // Starts as ("", ""), so the first frame draws blank texts until the builder callbacks
            // fill them.
            val headers by publicationHeaders(
                context = context,
                carouselItem = carouselItem,
                componentData = data,
                issueFilter = issueFilter
            )

            // Recomputed when headers arrive. While they are still empty it yields the generic
            // open-issue text, and once the header has text it becomes null.
            val itemContentDescription = contentDescription(
                formattedHeaders = headers,
                context = context,
                publicationName = carouselItem.publicationName,
                titleName = carouselItem.titleName
            )

            CarouselItem(
                cellHeader = headers.first,
                cellSubHeader = headers.second,
                headerTextColor = itemHeaderTextColor,
                subTextColor = itemSubheaderTextColor,
                modifier = Modifier.onKeyEvent {
                    // Returning true consumes the key event. Left on the first cell and right on
                    // the last (index 4 of five items) are swallowed, so D-pad focus stays inside
                    // the row instead of jumping out.
                    when (it.key) {
                        Key.DirectionLeft -> index == 0
                        Key.DirectionRight -> index == data.carouselItems.lastIndex
                        else -> false
                    }
                },
                fullContentDescription = itemContentDescription,
                onItemClicked = { onItemClicked(carouselItem) },
                imageLoadingResult = thumbnail,
                componentBackground = itemBackgroundColor,
                thumbnailTargetHeight = thumbnailHeight,
                onDownloadClicked = { downloadClicked(carouselItem) },
                thumbnailElevatedStyle = onlyThumbnailElevated(itemBackgroundColor),
                downloadStatus = carouselItem.downloadStatus,
                displayLoading = carouselItem.displayLoading
            )
        }
    }
}


/**
 * Same row layout as `CarouselItems`, but for `Data_new` items, whose header, subheader and
 * optional content description are already resolved and only need `asString()`.
 */
@Composable
private fun CarouselItemsSelectedItems(
    data: CarouselComponentModel.Data_new,
    onItemClicked: (CarouselComponentModel.Data.CarouselItem_new) -> Unit,
    downloadClicked: (CarouselComponentModel.Data.CarouselItem_new) -> Unit
) {
    val itemHeaderTextColor = data.itemHeaderTextColor.toComposeColor()
    val itemSubheaderTextColor = data.itemSubHeaderTextColor.toComposeColor()
    val itemBackgroundColor = data.itemBackgroundColor.toComposeColor()

    val thumbnailHeight =
        if (data.carouselItems.isEmpty()) 0.dp else getThumbnailHeight(data.carouselSize)

    LazyRow(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .padding(top = 8.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        itemsIndexed(
            items = data.carouselItems,
            key = { _, item -> item.idWithinComponent },
        ) { index, carouselItem ->
            val thumbnail by fetchThumbnailForPublication(carouselItem.issueIdentifier, carouselItem.thumbnail)

            // May be null, in which case the cell gets no full content description from here.
            val contentDescription = carouselItem.contentDescription

            CarouselItem(
                cellHeader = carouselItem.header.asString(),
                cellSubHeader = carouselItem.subheader.asString(),
                headerTextColor = itemHeaderTextColor,
                subTextColor = itemSubheaderTextColor,
                modifier = Modifier.onKeyEvent {
                    when (it.key) {
                        Key.DirectionLeft -> index == 0
                        Key.DirectionRight -> index == data.carouselItems.lastIndex
                        else -> false
                    }
                },
                fullContentDescription = contentDescription?.asString(),
                onItemClicked = { onItemClicked(carouselItem) },
                imageLoadingResult = thumbnail,
                componentBackground = itemBackgroundColor,
                thumbnailTargetHeight = thumbnailHeight,
                onDownloadClicked = { downloadClicked(carouselItem) },
                thumbnailElevatedStyle = onlyThumbnailElevated(itemBackgroundColor),
                downloadStatus = carouselItem.downloadStatus,
                displayLoading = carouselItem.displayLoading
            )
        }
    }
}

/**
 * `Color.alpha` is a float from 0 to 1 and `toInt()` truncates it, so only a fully opaque
 * background (1.0) gives false. A value of 0.5 gives true.
 */
private fun onlyThumbnailElevated(backgroundColor: Color): Boolean =
    backgroundColor.alpha.toInt() == 0

/**
 * Accessibility label for a `Data` cell, cached per header pair and configuration. Configuration
 * is a key so the localized string is re-read after a locale or other configuration change. The
 * context itself is not a key.
 */
@Composable
internal fun contentDescription(
    formattedHeaders: Pair<String, String>,
    context: Context,
    publicationName: String?,
    titleName: String?,
): String? {
    val configuration = LocalConfiguration.current
    return remember(formattedHeaders, configuration) {
        // A non-empty formatted header yields no override here. Only header-less cells get the
        // generated label, which is filled with the publication name, or the title name when that
        // is null.
        if (formattedHeaders.first.isNotEmpty()) {
            null
        } else {
            context.getString(BaseR.string.accessibility_open_issue, publicationName ?: titleName)
        }
    }
}

/**
 * Produces a cell's (header, subheader) pair. It restarts whenever the item, either template or
 * the filter changes, and starts from ("", "") each time the composable enters composition.
 */
@Composable
fun publicationHeaders(
    context: Context,
    carouselItem: CarouselComponentModel.Data.CarouselItem,
    componentData: CarouselComponentModel.Data,
    issueFilter: IssueFilter?,
): State<Pair<String, String>> = produceState(
    initialValue = Pair("", ""),
    carouselItem,
    componentData.itemHeader,
    componentData.itemSubHeader,
    issueFilter,
) {
    // Built inside the producer so each restart captures the current item's date, names and
    // filter.
    val stringBuilder = createStringBuilder(
        context = context,
        publicationDate = carouselItem.publicationDate,
        titleName = carouselItem.titleName,
        issueName = carouselItem.publicationName,
        issueFilter = issueFilter
    )
    // Assigns whatever pair the builder callbacks have set by the time `formatPublicationHeaders`
    // returns.
    value = stringBuilder.formatPublicationHeaders(
        cellHeader = componentData.itemHeader,
        cellSubHeader = componentData.itemSubHeader,
    )
}
