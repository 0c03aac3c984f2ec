package se.synenia.prenly.domain.configuration.model

import java.util.Date
import se.synenia.prenly.domain.model.CollectiveWorkMode

/**
 * The archive's part of the app config: whether issue search is offered, whether one title at a
 * time is picked, the earliest date of the date pickers and how collective works are shown.
 */
data class ArchiveConfiguration(
    val isArchiveSearchAvailable: Boolean,
    val archiveTitleSingleSelect: Boolean,
    val archiveDatePickerEarliestDate: Date?,
    val collectiveWorkMode: CollectiveWorkMode
)
