package se.synenia.repository

/** Gives the repository layer the app's content cache. */
interface CacheProvider
