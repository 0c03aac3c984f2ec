package se.synenia.repository

/** Gives the repository layer the app's storage helpers. */
interface StorageUtilsProvider
