package se.synenia.prenly.domain.model.startpage

/** The issues a start page component shows: of which titles, how many, or which issues by id. */
data class StartPageComponentData(
    val titles: List<Int>,
    val limit: Int,
    val issueIds: List<String>?,
)
