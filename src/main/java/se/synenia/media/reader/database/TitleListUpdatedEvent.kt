package se.synenia.media.reader.database

/**
 * Posted on the event bus after the title list in [TitleCache] was replaced.
 */
class TitleListUpdatedEvent
