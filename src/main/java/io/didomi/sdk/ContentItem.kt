/*
 * Models list rows as a closed set of item kinds. Each kind has its own default typeId and a Long
 * id, which defaults to typeId but is derived from the label or text where the kind has one.
 */
package io.didomi.sdk

internal sealed class ContentItem {
    abstract val typeId: Int

    /**
     * Header therefore yields id 0 and Footer yields 100.
     */
    open val id: Long
        get() = typeId.toLong()

    data class Header(override var typeId: Int = 0) : ContentItem() {
        companion object
    }

    data class Title(
        val title: String,
        override var typeId: Int = 1
    ) : ContentItem() {
        companion object
    }

    data class Subtitle(
        val label: String,
        override var typeId: Int = 2
    ) : ContentItem() {
        override val id: Long
            get() = (label.hashCode() + 3).toLong()

        companion object
    }

    data class AdditionalDescription(
        val text: String,
        override var typeId: Int = 3
    ) : ContentItem() {
        override val id: Long
            get() = (text.hashCode() + 3).toLong()

        companion object
    }

    data class VendorsCount(
        val accessibility: Accessibility,
        val title: String,
        var text: String,
        var type: DisplayItemType,
        override var typeId: Int = 4
    ) : ContentItem() {
        /**
         * Both the type ordinal and the text feed this id, so changing either mutable field
         * changes it; for example, ordinal 1 with a text hash of 10 gives 1 + 6 + 10 = 17.
         */
        override val id: Long
            get() = (type.ordinal + 6 + text.hashCode()).toLong()

        companion object
    }

    data class Footer(override var typeId: Int = 100) : ContentItem() {
        companion object
    }
}
