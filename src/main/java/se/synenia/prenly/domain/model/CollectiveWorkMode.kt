package se.synenia.prenly.domain.model

/**
 * How the archive presents collective works; jsonValue is the value in the app config.
 */
enum class CollectiveWorkMode(val jsonValue: String) {
    DEFAULT("default"),
    Continuous("continuous")
}
