package se.synenia.prenly.domain.consentmanagement.model

import android.webkit.WebView

import se.synenia.prenly.domain.consentmanagement.Cmp

/**
 * The status maps and tcString are nullable, so a module may leave any of them absent.
 */
data class ConsentManagementReport(
    val moduleType: String,
    val purposeConsentsStatus: Map<String, Boolean>?,
    val serviceConsentsStatus: Map<String, Boolean>?,
    val prenlyConsentsStatus: Map<Cmp.Purpose, Boolean>?,
    val tcString: String?,
    // Does nothing unless a module supplies its own way to share consent with a web view
    val shareConsentWithWebView: WebView.(allowedOrigins: Set<String>) -> Unit = { }

)
