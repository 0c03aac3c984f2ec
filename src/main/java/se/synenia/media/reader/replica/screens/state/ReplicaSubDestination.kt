package se.synenia.media.reader.replica.screens.state

/** Where in an issue the reader opens. */
sealed interface ReplicaSubDestination {
    /** The page that holds the article. */
    data class Article(val articleId: Int) : ReplicaSubDestination
}
