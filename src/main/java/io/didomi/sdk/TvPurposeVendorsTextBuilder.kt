/*
 * Builds one styled text from the storageItems pairs inherited from StorageDisclosureViewModel.
 * Each pair becomes one bullet line, with its first and second values separated by tabs, and every
 * line after the first starts with a newline.
 */
package io.didomi.sdk

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class TvPurposeVendorsTextBuilder @Inject constructor(
    configurationRepository: ConfigurationRepository,
    languagesHelper: TranslationManager,
    logoProvider: LogoProvider,
    private val resourcesHelper: LocalizedResources
) : StorageDisclosureViewModel(configurationRepository, languagesHelper, logoProvider) {
    fun buildText(): SpannableString {
        val fullText = SpannableStringBuilder()
        val textColor = resourcesHelper.getColor(R.color.didomi_tv_common_text_with_alpha)

        storageItems.forEachIndexed { index, dimension ->
            val first = dimension.first
            val second = dimension.second

            val text = if (index <= 0) {
                "\u2022\t$first\t\t$second"
            } else {
                "\n\u2022\t$first\t\t$second"
            }

            val spannableText = SpannableString(text)

            // Style everything after the first tab
            val secondTabStart = spannableText.indexOf("\t") + 1
            val endPos = spannableText.length

            spannableText.setSpan(
                ForegroundColorSpan(textColor),
                secondTabStart,
                endPos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            fullText.append(spannableText)
        }

        return SpannableString(fullText)
    }
}
