/*
 * Supplies the user-information screen as a fixed six-entry list: a header, a title with subtitle,
 * three label-value rows for user id, encoded consent token and SDK version, and a footer. The
 * subtitle and the accessibility labels are translation lookups made each time they are read.
 */
package io.didomi.sdk

import io.didomi.sdk.TVUserInformationList as ListItem
import io.didomi.sdk.TokenRepository as ConsentRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class UserInformationViewModel @Inject constructor(
    configurationRepository: ConfigurationRepository,
    consentRepository: ConsentRepository,
    contextHelper: ContextHelper,
    languagesHelper: LanguagesHelper,
    userRepository: UserRepository,
    logoProvider: LogoProvider
) : UserInformationViewModelBase(
    configurationRepository,
    consentRepository,
    contextHelper,
    languagesHelper,
    userRepository,
    logoProvider
) {

    val userInformationSubtitle: String
        get() = languagesHelper.getTranslation("user_information_subtitle")

    fun buildItems(): List<ListItem> {
        return listOf(
            ListItem.Header(),
            ListItem.Title(
                title = title,
                subtitle = userInformationSubtitle
            ),
            ListItem.Item(
                label = userIdLabel,
                value = userId,
                accessibilityLabel = languagesHelper
                    .getTranslation("accessibility_screen_reader_long_chain_user_id")
            ),
            ListItem.Item(
                label = tokenLabel,
                value = encodedConsent,
                accessibilityLabel = languagesHelper
                    .getTranslation("accessibility_screen_reader_long_chain_token")
            ),
            ListItem.Item(
                sdkVersionLabel,
                sdkVersion,
                null,
                false
            ),
            ListItem.Footer()
        )
    }
}
