/*
 * Models the rows of a list as a sealed hierarchy, where each subclass holds the data for one row
 * kind plus a typeId that identifies that kind. longId gives each row a numeric id: by default it
 * is just typeId, while rows that can repeat derive it from a content hashCode plus their own
 * typeId.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal sealed class ListItem5 {

    /**
     * Defaults range from Divider 0 to Footer 12, with no default of 4; since typeId is a
     * constructor parameter, a caller can pass another value.
     */
    abstract val typeId: Int

    /**
     * For Title, a text of any value gives 2L, so two Title rows share one id.
     */
    open val longId: Long
        get() = typeId.toLong()

    data class Header(
        override val typeId: Int = 1
    ) : ListItem5() {

        companion object
    }

    data class Title(
        val text: String,
        override val typeId: Int = 2
    ) : ListItem5() {

        companion object
    }

    data class Description(
        val text: String,
        override val typeId: Int = 3
    ) : ListItem5() {

        companion object
    }

    data class Divider(
        override val typeId: Int = 0
    ) : ListItem5() {

        companion object
    }

    data class Bulk(
        val accessibility: Accessibility,
        val title: String,
        val status: String,
        val isChecked: Boolean,
        override val typeId: Int = 6
    ) : ListItem5() {

        companion object
    }

    data class Section(
        val text: String,
        override val typeId: Int = 5
    ) : ListItem5() {

        /**
         * The Int addition wraps on overflow before toLong, and two sections with equal text get
         * equal ids.
         */
        override val longId: Long
            get() = (text.hashCode() + 5).toLong()

        companion object
    }

    data class Category(
        val accessibility: Accessibility,
        val category: PurposeCategory,
        val title: String,
        val subtitle: String,
        val isEssential: Boolean,
        val isChecked: Boolean,
        override val typeId: Int = 7
    ) : ListItem5() {

        /**
         * Only the category's hash drives the id, so changing title, subtitle or isChecked keeps
         * it stable.
         */
        override val longId: Long
            get() = (category.hashCode() + 7).toLong()

        companion object
    }

    data class Purpose(
        val accessibility: Accessibility,
        val purpose: InternalPurpose,
        val title: String,
        val subtitle: String,
        val isChecked: Boolean,
        override val typeId: Int = 8
    ) : ListItem5() {
        /**
         * Only the purpose's hash counts here, so toggling isChecked keeps the id.
         */
        override val longId: Long
            get() = (purpose.hashCode() + 8).toLong()

        companion object
    }

    data class AdditionalDataProcessingHeader(
        val text: String,
        override val typeId: Int = 9
    ) : ListItem5() {

        companion object
    }

    data class AdditionalDataProcessingItem(
        val accessibility: Accessibility,
        val text: String,
        val index: Int,
        val dataProcessing: DataProcessing,
        override val typeId: Int = 10
    ) : ListItem5() {

        /**
         * index and text do not affect the id.
         */
        override val longId: Long
            get() = (dataProcessing.hashCode() + 10).toLong()

        companion object
    }

    data class SdkStorageDisclosureItem(
        val accessibility: Accessibility,
        val text: String,
        override val typeId: Int = 11
    ) : ListItem5() {

        /**
         * This is a constant, so every storage disclosure row gets the same id.
         */
        override val longId: Long
            get() = 11L

        companion object
    }

    data class Footer(
        override val typeId: Int = 12
    ) : ListItem5() {

        companion object
    }
}
