package se.synenia.media.reader.consentmanagement

/**
 * A change a consent module reports: its SDK is ready, the user's consents changed, or the SDK
 * failed.
 */
enum class CmpModuleStatus {
    INITIALIZED,
    CONSENTS_CHANGED,
    ERROR
}
