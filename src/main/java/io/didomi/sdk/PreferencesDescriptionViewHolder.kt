/*
 * Binds a header row in a reused list: bind styles the description, makes its embedded links
 * clickable and adds list margins and external-link icons, then shows or hides the privacy policy
 * link. The link opens its URL through an ACTION_VIEW intent. Because the holder is reused, each
 * branch sets visibility explicitly.
 */
package io.didomi.sdk

import android.content.Intent
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat

internal class PreferencesDescriptionViewHolder(
    private val binding: PurposeHeaderBinding,
    themeProvider: ThemeProvider
) :
    ThemedViewHolder2(binding, themeProvider) {

    fun bind(data: PurposeDisplayHeader) {
        super.bind(data)

        val descriptionView = binding.descriptionText
        descriptionView.applyTextStyle(TextStyle.PREFERENCES_DESCRIPTION, themeProvider = themeProvider)
        // LinkMovementMethod is what lets taps on link spans inside the description open them.
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
        descriptionView.text = data.label.withListMargins(themeProvider.viewFactory.primarySizeFloat)
            .withExternalLinkIcons(descriptionView, descriptionView.linkTextColors)
        // Keep the current accessibility delegate, or set an empty one if there is none
        val accessibilityDelegate = ViewCompat.getAccessibilityDelegate(descriptionView)
        ViewCompat.setAccessibilityDelegate(descriptionView, accessibilityDelegate ?: AccessibilityDelegateCompat())

        val linkView = binding.privacyPolicyLink
        // A null or empty label hides the link; the else branch sets VISIBLE again because a
        // reused holder may have been hidden by an earlier bind.
        if (data.privacyPolicyLabel.isNullOrEmpty()) {
            linkView.visibility = View.GONE
        } else {
            linkView.applyTheme(themeProvider.viewFactory.primaryTitleStyle)
            linkView.text = data.privacyPolicyLabel.withExternalLinkIcons(
                linkView,
                linkView.textColors
            )
            linkView.applyAccessibilityState(actionDescription = data.privacyPolicyAccessibilityAction)
            linkView.setOnClickListener {
                val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.privacyPolicyURL))
                itemView.context.startActivity(intent)
            }
            linkView.visibility = View.VISIBLE
        }
        itemView.resetAccessibilityDelegate()
    }

    companion object
}
