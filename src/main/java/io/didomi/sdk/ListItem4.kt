/*
 * Models each kind of list row as a sealed family of immutable data classes, each with a default
 * typeId from 1 to 12. Rows that can appear many times (ArrowLink, SectionTitle, Consent,
 * LegitimateInterest, DeviceStorageDisclosure, DataCategory) override id by adding their text hash
 * to the typeId, so rows of the same kind usually get different ids. Every other row uses typeId
 * alone as its id.
 */
package io.didomi.sdk

/**
 * All items that can appear in a list are represented by this class.
 */
internal sealed class ListItem4 {

    /**
     * Each subclass defaults this to its own value. Passing another value also changes the default
     * id.
     */
    abstract val typeId: Int
    /**
     * Two instances of a class without an override share this id. For example, two Cookie rows
     * both get 8.
     */
    open val id: Long
        get() = typeId.toLong()

    data class Header(override val typeId: Int = 1) : ListItem4()
    data class Title(val title: String, val isIAB: Boolean, override val typeId: Int = 2) : ListItem4()
    data class Disclaimer(val label: String, override val typeId: Int = 3) : ListItem4()

    data class ArrowLink(
        val accessibility: Accessibility,
        val text: CharSequence,
        val actionType: ActionType,
        override val typeId: Int = 4
    ) : ListItem4() {

        // The sum is computed as an Int and wraps on overflow before it is widened to Long. For
        // example, PrivacyPolicy (ordinal 1) with a text hash of 100 gives 1*10+4+100 = 114.
        override val id: Long
            get() = (actionType.ordinal * 10 + 4 + text.hashCode()).toLong()

        enum class ActionType {
            Iab,
            PrivacyPolicy,
            LegIntClaim,
            EssentialPurpose,
            AdditionalDataProcessing
        }
    }

    data class SectionTitle(val text: String, override val typeId: Int = 5) : ListItem4() {

        override val id: Long
            get() = (5 + text.hashCode()).toLong()
    }

    data class Consent(
        val accessibility: Accessibility,
        val isChecked: Boolean,
        val text: String,
        val status: String,
        override val typeId: Int = 6
    ) : ListItem4() {

        override val id: Long
            get() = (6 + text.hashCode()).toLong()
    }

    data class LegitimateInterest(
        val accessibility: Accessibility,
        val isChecked: Boolean,
        val text: String,
        val status: String,
        override val typeId: Int = 7
    ) : ListItem4() {

        override val id: Long
            get() = (7 + text.hashCode()).toLong()
    }

    data class Cookie(val text: String, override val typeId: Int = 8) : ListItem4()

    data class DeviceStorageDisclosureTitle(
        val hasDivider: Boolean,
        val text: String,
        override val typeId: Int = 9
    ) : ListItem4()

    data class DeviceStorageDisclosure(
        val accessibility: Accessibility,
        val text: String,
        val index: Int,
        override val typeId: Int = 10
    ) : ListItem4() {

        override val id: Long
            get() = (10 + text.hashCode()).toLong()
    }

    data class DataCategory(
        val accessibility: Accessibility,
        val text: String,
        val elementId: String,
        override val typeId: Int = 11
    ) : ListItem4() {

        /**
         * The elementId hash is multiplied by 10, so the same text under different elementIds
         * gives a different id. For example, a text hash of 3 and an elementId hash of 2 give
         * 11+3+20 = 34.
         */
        override val id: Long
            get() = (11 + text.hashCode() + elementId.hashCode() * 10).toLong()
    }

    data class Footer(override val typeId: Int = 12) : ListItem4()
}
