/*
 * Names the function type that maps a total entry count to text, the same shape as the mapper's
 * header function.
 */
package se.synenia.media.reader.screens.archive.mapper

typealias AnalyticSettings = (totalEntries: Int) -> String
