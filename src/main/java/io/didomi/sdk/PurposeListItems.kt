package io.didomi.sdk

import io.didomi.sdk.ListItem as ListItem7

/** The view holders of the purposes list share their base with the other themed rows. */
internal typealias PurposeDisplayViewHolder = ThemedViewHolder2

/** The bulk action row of the purposes list. */
internal typealias PurposeBulkItem = PurposeDisplayBulkAction

internal typealias PurposeDisplayAdditionalDataProcessing = ButtonsData

/**
 * The additional data processing row: a title and one button per data processing, each opening
 * that data processing's screen.
 */
internal class ButtonsData(
    private val title: String,
    private val buttons: List<Button>,
    private val enabled: Boolean = true
) : ListItem7 {

    /** One button: its label and the data processing it opens. */
    class Button(private val label: String, private val dataProcessing: DataProcessing) {
        fun getLabel(): String = label
        fun getType(): DataProcessing = dataProcessing
    }

    override val id: Long = -4
    override val type = ListItem7.ItemType.AdditionalDataProcessing
    override val isVisible = true

    fun getTitle(): String = title
    fun getButtons(): List<Button> = buttons
    fun isEnabled(): Boolean = enabled
}

/** A button row at the end of the purposes list. */
internal abstract class PurposeDisplayFooter(override val text: String) : TextProvider2 {
    override val isVisible = true
}

/** The footer button that opens the vendors list. */
internal class VendorButtonFooter(text: String) : PurposeDisplayFooter(text) {
    override val id: Long = -5
    override val type = ListItem7.ItemType.VendorButton
}
