package io.didomi.sdk

/*
 * Names the TV user information screen's files use for classes that stand elsewhere.
 */
internal typealias UserInformationViewModelBase = UserInformationViewModel2
internal typealias CtvUserInformationBaseViewHolder = BindingViewHolder
internal typealias DetailItemViewHolder = BindingViewHolder
internal typealias DetailBinding = TvPurposeVendorsHeaderBinding
internal typealias DetailItemBinding = TvPurposeVendorsHeaderBinding

/**
 * Rows of the TV user information list; typeId is the adapter's view type (Header 0, Title 1,
 * Item 2, Footer 100) and itemId its stable id.
 */
internal sealed class TVUserInformationList {
    abstract val typeId: Int

    open val itemId: Long
        get() = typeId.toLong()

    class Header : TVUserInformationList() {
        override val typeId = 0
    }

    class Title(val title: String, val subtitle: String) : TVUserInformationList() {
        override val typeId = 1
    }

    /** A labelled value; screen readers get accessibilityLabel when it is set. */
    class Item(
        val label: String,
        value: String,
        accessibilityLabel: String? = null,
        val showDivider: Boolean = true
    ) : TVUserInformationList() {
        val description = value
        val accessibilityDescription = accessibilityLabel
        override val typeId = 2
        override val itemId: Long
            get() = (label.hashCode() + typeId).toLong()
    }

    class Footer : TVUserInformationList() {
        override val typeId = 100
    }
}
