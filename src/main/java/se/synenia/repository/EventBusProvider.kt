package se.synenia.repository

/** Gives the repository layer the app's event bus. */
interface EventBusProvider
