package se.synenia.media.reader.screens.startpage

/** Makes a `when` used as a statement exhaustive, as one used as an expression is. */
val <T> T.exhaustive: T get() = this
