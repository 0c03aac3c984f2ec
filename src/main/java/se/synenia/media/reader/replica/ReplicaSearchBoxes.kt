package se.synenia.media.reader.replica

/**
 * The search hits to mark on a replica page that is opened from a search result.
 */
class ReplicaSearchBoxes
