/*
 * Models list rows as a sealed hierarchy in which each row carries a view type id and a stable
 * item id.
 */
package io.didomi.sdk

internal sealed class ListItem3 {
    abstract val typeId: Int

    /**
     * By default the id is the type id, so every instance of such a row type shares one id; for
     * example, every Footer yields 8.
     */
    open fun getItemId(): Long {
        return typeId.toLong()
    }

    data class Header(override val typeId: Int = 1): ListItem3() {
        companion object {
            /**
             * These constants equal the subclasses' default typeId values; for example,
             * SECTION_HEADER_ID is 5, matching SectionTitle.
             */
            const val HEADER_ID = 1

            const val TITLE_ID = 2

            const val DISCLAIMER_ID = 3

            const val PURPOSE_ID = 4

            const val SECTION_HEADER_ID = 5

            const val SWITCH_ID = 6

            const val FOOTER_ID = 8
        }
    }

    data class Footer(override val typeId: Int = 8): ListItem3()

    data class Title(val title: String, override val typeId: Int = 2): ListItem3()

    data class SectionTitle(val text: String, override val typeId: Int = 5): ListItem3() {
        override fun getItemId(): Long {
            return (text.hashCode() + 5).toLong()
        }
    }

    data class Disclaimer(val label: String, override val typeId: Int = 3): ListItem3()

    /**
     * Item representing an arrow link
     */
    data class ArrowLink(
        val accessibility: Accessibility,
        val text: CharSequence,
        override val typeId: Int = 4
    ): ListItem3() {
        override fun getItemId(): Long {
            return (text.hashCode() + 4).toLong()
        }
    }

    data class StatusSwitch(
        val accessibility: Accessibility,
        val isChecked: Boolean,
        val title: String,
        val subtitle: String,
        val status: String,
        val forConsent: Boolean,
        var stateToAnnounce: String? = null,
        override val typeId: Int = 6
    ): ListItem3() {
        override fun getItemId(): Long {
            // Adding 31 for consent gives different ids to two switches with the same title when
            // one is for consent and the other is not.
            return (title.hashCode() + 6 + if (forConsent) 31 else 0).toLong()
        }
    }
}
