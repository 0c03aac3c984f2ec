/*
 * Declares what a host activity must provide: launching an authority or OAuth activity, recording
 * whether a dialog is open, and starting an in-app purchase for an issue.
 */
package se.synenia.media.reader.dialog

import android.app.Activity
import android.net.Uri
import android.os.Bundle

import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.prenly.domain.model.IssueIdentifier

import se.synenia.prenly.domain.model.InAppProduct as Product

interface AuthorizationHostActivity {
    /**
     * Except the request code, every parameter is nullable, so implementations must handle a
     * missing authority, activity class or extras.
     */
    fun startAuthorityActivity(
            authority: BaseAuthority?,
            activityClass: Class<out Activity>?,
            requestCode: Int,
            extras: Bundle?
    )

    fun startOAuthActivity(uri: Uri)
    fun setDialogIsOpen(dialogIsOpen: Boolean)
    fun initiatePurchaseFlow(product: Product, offerToken: String?, issueIdentifier: IssueIdentifier)
}
