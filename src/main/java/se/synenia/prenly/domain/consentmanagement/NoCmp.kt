package se.synenia.prenly.domain.consentmanagement

/**
 * No consent management platform is configured.
 */
class NoCmp : Cmp(emptyMap(), null)
