/*
 * Singleton action that asks the processor to start observing titles.
 */
package se.synenia.media.reader.screens.usertitlepicker.state

data object ObserveTitles : UserTitlePickerScreenAction
