/*
 * Holds the chosen Custom Tabs package and the fallback browser package.
 */
package se.synenia.media.reader.web

data class CustomTabsSupport(val supportingPackage: String?, val browserPackage: String?)
