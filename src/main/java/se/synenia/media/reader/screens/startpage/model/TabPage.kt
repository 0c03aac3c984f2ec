/*
 * Start-screen tab model built from the domain tab by of(). CustomTabProperties is written to and
 * read from a Parcel by hand. writeToParcel and createFromParcel must handle the fields in the
 * same order, or the values land in the wrong fields. Header pairs travel as one flat string list
 * of alternating names and values and are rebuilt two at a time.
 */
package se.synenia.media.reader.screens.startpage.model

import android.os.Parcel
import android.os.Parcelable
import se.synenia.prenly.domain.model.startpage.TabPage as DomainTabPage

/**
 * A tab of the start screen's tab bar, as the screen hands it to the tab's fragment.
 */
data class TabPage(
    val name: String?,
    val type: DomainTabPage.TabPageType,
    val customTabProperties: CustomTabProperties?,
) {
    /**
     * What a CUSTOM tab shows; Parcelable so that a WebFragment's arguments carry it. The extra
     * headers are name to value pairs, sent with every load of url.
     */
    data class CustomTabProperties(
        val showBrowserNavigator: Boolean,
        val enableJsBridge: Boolean,
        val extraHttpHeaders: List<Pair<String, String>>,
        val url: String,
        val contributesContentToStartPage: Boolean,
    ) : Parcelable {
        /**
         * No file descriptors are written, so there are no special contents to report.
         */
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Booleans travel as 1 or 0, and reading treats only 1 as true.
            dest.writeInt(if (showBrowserNavigator) 1 else 0)
            dest.writeInt(if (enableJsBridge) 1 else 0)
            // Example: [("A", "1"), ("B", "2")] is written as ["A", "1", "B", "2"], and chunked(2)
            // turns it back into the two pairs.
            dest.writeStringList(extraHttpHeaders.flatMap { listOf(it.first, it.second) })
            // On reading, a null string becomes an empty URL through orEmpty.
            dest.writeString(url)
            dest.writeInt(if (contributesContentToStartPage) 1 else 0)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where the Android framework
             * looks for it.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<CustomTabProperties> {
                override fun createFromParcel(source: Parcel) = CustomTabProperties(
                    source.readInt() == 1,
                    source.readInt() == 1,
                    ArrayList<String>().also(source::readStringList).chunked(2) { it[0] to it[1] },
                    source.readString().orEmpty(),
                    source.readInt() == 1,
                )

                override fun newArray(size: Int) = arrayOfNulls<CustomTabProperties>(size)
            }

            /**
             * The domain headers are turned into the list of pairs this class keeps, through
             * toList.
             */
            fun of(properties: DomainTabPage.CustomTabProperties) = CustomTabProperties(
                properties.showBrowserNavigator,
                properties.enableJsBridge,
                properties.extraHttpHeaders.toList(),
                properties.url,
                properties.contributesContentToStartPage,
            )
        }
    }

    companion object {
        /**
         * A tab without custom properties keeps null.
         */
        fun of(tabPage: DomainTabPage) =
            TabPage(tabPage.name, tabPage.type, tabPage.customTabProperties?.let(CustomTabProperties::of))
    }
}
