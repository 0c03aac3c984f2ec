package io.didomi.sdk

/**
 * Items of a list, each with its type id.
 */
sealed class ListItem2 {
    /**
     * Each subtype has its own default type id: Header 0, Title 1, Content 2, Footer 100.
     */
    abstract val typeId: Int

    data class Header(
        override val typeId: Int = 0
    ) : ListItem2()

    data class Title(
        val title: String,
        val listDescription: String,
        val vendorsCount: String,
        override val typeId: Int = 1
    ) : ListItem2()

    data class Content(
        val list: CharSequence,
        override val typeId: Int = 2
    ) : ListItem2()

    data class Footer(
        override val typeId: Int = 100
    ) : ListItem2()

    // Type id as a Long
    fun getTypeIdLong(): Long {
        /**
         * The same id widened to Long, for example Content gives 2L.
         */
        return typeId.toLong()
    }
}
