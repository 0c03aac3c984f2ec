package se.synenia.repository

/** Gives the repository layer the app's analytics. */
interface AnalyticsProvider
