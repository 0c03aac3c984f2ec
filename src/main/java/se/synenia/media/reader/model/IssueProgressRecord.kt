package se.synenia.media.reader.model

/**
 * An issue's progress record, as IssueProgressUpdateEvent carries it.
 */
class IssueProgressRecord
