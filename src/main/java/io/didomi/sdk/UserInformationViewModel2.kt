/*
 * Supplies the text for the user information screen: the consent token, the user ID and the SDK
 * version, with translated labels and screen-reader descriptions. The three values are lazy, so
 * each is read once on first use and then kept. Every label and derived string is a getter that
 * queries TranslationManager again on each read. informationItems and fullText combine the same
 * values into per-item display entries and into one copyable block.
 */
package io.didomi.sdk

import android.util.Base64
import io.didomi.sdk.TokenRepository as ConsentRepository
import javax.inject.Inject
import javax.inject.Singleton
import androidx.lifecycle.ViewModel

@Singleton
internal open class UserInformationViewModel2 @Inject constructor(
    private val configurationRepository: ConfigLoader,
    consentRepository: ConsentRepository,
    contextHelper: SdkEnvironment,
    val languagesHelper: TranslationManager,
    userRepository: UserIdStore,
    val logoProvider: LogoProvider
) : ViewModel() {

    val userId by lazy {
        userRepository.userId
    }

    /**
     * Serialises the consent token to JSON and then to Base64 without line breaks, so the value
     * stays on one line both on screen and in copied text.
     */
    val encodedConsent: String by lazy {
        Base64.encodeToString(consentRepository.consentToken.toJson().toString().toByteArray(), Base64.NO_WRAP)
    }

    val sdkVersion by lazy {
        contextHelper.sdkVersion
    }

    val toolbarState: Accessibility
        get() = Accessibility(
            label = languagesHelper.getTranslation("close"),
            actionDescription = languagesHelper.getTranslation("go_back_to_partners_list"),
        )
    val descriptionState: Accessibility
        get() = Accessibility(
            label = languagesHelper.getTranslation("user_information_description"),
            actionDescription = languagesHelper.getTranslation("copy_to_clipboard_action"),
        )

    /**
     * The token and user ID items carry a spoken description in place of their long values; the
     * SDK version item is given no description argument.
     */
    val informationItems: Array<UserInfoItemDisplay>
        get() = arrayOf(
            UserInfoItemDisplay(
                text = "$tokenLabel:\n$encodedConsent",
                accessibilityDescription = buildTokenLine(),
            ),
            UserInfoItemDisplay(
                text = "$userIdLabel:\n$userId",
                accessibilityDescription = buildUserIdLine(),
            ),
            UserInfoItemDisplay(
                text = "$sdkVersionLabel:\n" + sdkVersion
            )
        )

    /**
     * Lets a screen reader announce the label followed by a translated phrase instead of reading
     * out the encoded token.
     */
    private fun buildTokenLine(): String = buildString {
        append(tokenLabel)
        append(": ")
        append(languagesHelper.getTranslation("accessibility_screen_reader_long_chain_token"))
    }

    private fun buildUserIdLine(): String = buildString {
        append(userIdLabel)
        append(": ")
        append(languagesHelper.getTranslation("accessibility_screen_reader_long_chain_user_id"))
    }
    /**
     * Blank lines separate the three entries. Unlike in informationItems, the version label and
     * value share one line, separated by a space.
     */
    val fullText: String
        get() = buildString {
            append(tokenLabel)
            append(":\n")
            append(encodedConsent)
            append("\n\n")
            append(userIdLabel)
            append(":\n")
            append(userId)
            append("\n\n")
            append(sdkVersionLabel)
            append(" ")
            append(sdkVersion)
        }

    val title: String
        get() = languagesHelper.getTranslation("user_information_title")
    val copiedMessage: String
        get() = languagesHelper.getTranslation("user_information_copied")
    val sdkVersionLabel: String
        get() = languagesHelper.getTranslation("user_information_sdk_version")
    val configurationText: String
        get() = LocalizedTextResolver.resolveLanguage(configurationRepository, languagesHelper)

    val tokenLabel: String
        get() = languagesHelper.getTranslation("user_information_token")

    val userIdLabel: String
        get() = languagesHelper.getTranslation("user_information_user_id")
}
