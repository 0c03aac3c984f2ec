/*
 * Rows of a detail list. Each kind has a fixed typeId: Header 0, Title 1, Item 2, Footer 100.
 */
package io.didomi.sdk

internal sealed class DetailListItem {

    /**
     * By default the id is the typeId, so all headers share one id.
     */
    open val id: Long
        get() = typeId.toLong()

    abstract val typeId: Int

    data class Footer(
        override val typeId: Int = 100
    ) : DetailListItem() {
        companion object
    }

    data class Header(
        override val typeId: Int = 0
    ) : DetailListItem() {
        companion object
    }

    data class Item(
        val label: String,
        val description: String,
        val accessibilityDescription: String? = null,
        val showDivider: Boolean = true,
        override val typeId: Int = 2
    ) : DetailListItem() {

        /**
         * Computed in Long, so the sum cannot overflow. Items with equal label and description get
         * equal ids.
         */
        override val id: Long
            get() = typeId.toLong() + label.hashCode() + description.hashCode()

        companion object
    }

    data class Title(
        val title: String,
        val subtitle: String,
        override val typeId: Int = 1
    ) : DetailListItem() {
        companion object
    }
}
