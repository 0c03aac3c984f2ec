/*
 * UI model for one title, with separate logos for light and dark themes, unselected by default.
 */
package se.synenia.media.reader.screens.usertitlepicker.state.entity

import se.synenia.prenly.domain.model.Media

data class DisplayTitle(
    val id: Int,
    val name: String?,
    val lightLogo: Media?,
    val darkLogo: Media?,
    val isSelected: Boolean = false
)
