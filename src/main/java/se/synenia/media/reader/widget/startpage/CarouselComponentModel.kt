/*
 * Defines the UI states of a carousel start-page component: Empty when there is no configuration,
 * Loading with a placeholder resource, and Data carrying the items, filters, texts and colors that
 * the mapper produces. Each CarouselItem derives its IssueIdentifier and a key that is unique
 * within the component from title, part, uid and, for inserts, the main publication. Data_new,
 * CarouselItem_new and UiText give a second shape in which item texts are resolved during
 * composition instead of being stored as plain strings.
 */
package se.synenia.media.reader.widget.startpage

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import org.joda.time.LocalDate
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media
import se.synenia.prenly.domain.model.startpage.CarouselSize
import se.synenia.prenly.domain.model.startpage.IssueFilter
import unnamed.ColorValue
import androidx.compose.runtime.Immutable

sealed interface CarouselComponentModel {
    data object Empty : CarouselComponentModel

    /**
     * placeholderResourceId is supplied by the presenter as the initial value of its ui state,
     * before any data is combined.
     */
    data class Loading(val placeholderResourceId: Int) : CarouselComponentModel

    @Immutable
    data class Data(
        val carouselItems: List<CarouselItem>,
        val issueFilters: List<IssueFilter>,
        val headerToFormat: String,
        val headerTextColor: ColorValue,
        val headerTitlePart: String,
        val description: String?,
        val descriptionTextColor: ColorValue,
        val carouselSize: CarouselSize,
        val carouselBackground: ColorValue,
        val itemHeader: String?,
        val itemHeaderTextColor: ColorValue,
        val itemSubHeader: String?,
        val itemSubHeaderTextColor: ColorValue,
        val itemTextColor: ColorValue,
        val itemBackgroundColor: ColorValue,
        val currentlyRemovingItem: IssueIdentifier? = null,
    ) : CarouselComponentModel {
        sealed interface Header {
            data class PlainText(val text: String) : Header
            data class HeaderWithResource(val text: String)
        }

        /**
         * The mapper sets partId explicitly, to null for a whole issue, so the default of 1
         * applies only to items built elsewhere. Both values are treated the same in the key.
         */
        @Immutable
        data class CarouselItem(
            val uid: String,
            val publicationDate: LocalDate?,
            val titleId: Int,
            val publicationName: String?,
            val thumbnail: Media?,
            val downloadStatus: DownloadStatus,
            val titleName: String,
            val mainPublicationIdentifier: IssueIdentifier? = null,
            val partId: Int? = 1,
            val displayLoading: Boolean = false,
        ) {
            /**
             * Computed once per instance. The presenter uses it to open, download and mark an item
             * for removal.
             */
            val issueIdentifier = IssueIdentifier(titleId, uid)
            /**
             * For titleId 12, partId 2 and uid "abc", the key ends in "12:2:abc". With partId 1 or
             * null it ends in "12:abc". The prefix from mainPublicationKeyPart depends on whether
             * the item is an insert of another publication.
             */
            val idWithinComponent = mainPublicationKeyPart(mainPublicationIdentifier) + "$titleId:" + partId() + uid

            // The default part 1 is left out of the key.
            private fun partId() = if (partId == null || partId == 1) "" else "$partId:"

            /**
             * The presenter acts only on DownloadAvailable, by starting a download, and on
             * Downloaded, by showing the remove dialog. Clicks on the other two states are
             * ignored.
             */
            sealed interface DownloadStatus {
                data object DownloadAvailable : DownloadStatus

                data object DownloadDisabled : DownloadStatus

                data object DownloadInProgress : DownloadStatus

                data object Downloaded : DownloadStatus
            }
        }

        data class CarouselItem_new(
            val uid: String,
            val titleId: Int,
            val header: UiText,
            val subheader: UiText,
            val contentDescription: UiText?,
            val thumbnail: Media?,
            val downloadStatus: CarouselItem.DownloadStatus,
            val displayLoading: Boolean = false,
            val mainPublicationIdentifier: IssueIdentifier? = null,
            val partId: Int? = 1,
        ) {
            /**
             * Derived the same way as in CarouselItem, so both item shapes produce the same
             * identifier and key for the same title, part and uid.
             */
            val issueIdentifier = IssueIdentifier(titleId, uid)
            val idWithinComponent = mainPublicationKeyPart(mainPublicationIdentifier) + "$titleId:" + partId() + uid

            private fun partId() = if (partId == null || partId == 1) "" else "$partId:"
        }

        sealed class UiText {
            data class Dynamic(val value: String) : UiText()

            data class Resource(val resID: Int, val formatArgs: List<Any> = emptyList()) : UiText()

            data class PluralResource(
                val resId: Int,
                val quantity: Int,
                val formatArg: Int = quantity,
            ) : UiText()

            /**
             * The function is composable because resource lookups read the composition's
             * resources. Resource spreads formatArgs as varargs. PluralResource chooses the plural
             * form from quantity and formats with formatArg, which defaults to quantity.
             */
            @Composable
            fun asString(): String {
                return when (this) {
                    is Dynamic -> value
                    is Resource -> stringResource(resID, *formatArgs.toTypedArray())
                    is PluralResource -> pluralStringResource(resId, quantity, formatArg)
                }
            }
        }

        /**
         * This is true exactly when currentlyRemovingItem is set, and the mapper sets that only
         * from DialogState.Visible.
         */
        val displayConfirmRemoveDialog get() = currentlyRemovingItem != null
    }

    data class Data_new(
        val carouselItems: List<Data.CarouselItem_new>,
        val header: String,
        val headerTextColor: ColorValue,
        val description: String?,
        val descriptionTextColor: ColorValue,
        val carouselSize: CarouselSize,
        val carouselBackground: ColorValue,
        val itemHeaderTextColor: ColorValue,
        val itemSubHeaderTextColor: ColorValue,
        val itemTextColor: ColorValue,
        val itemBackgroundColor: ColorValue,
        val currentlyRemovingItem: IssueIdentifier? = null,
    ) : CarouselComponentModel {
        val displayConfirmRemoveDialog get() = currentlyRemovingItem != null
    }
}
