/*
 * Copies the four purpose groups of the user choices into the provider as new lists: enabled and
 * disabled, for both consent and legitimate interest.
 */
package io.didomi.sdk

internal fun UserChoices.fillUserChoicesInfo(userChoicesInfoProvider: UserChoicesInfoProvider) {
    userChoicesInfoProvider.setEnabledPurposes(enabledPurposes.toList())
    userChoicesInfoProvider.setDisabledPurposes(disabledPurposes.toList())
    userChoicesInfoProvider.setEnabledLegitimatePurposes(enabledLegitimatePurposes.toList())
    userChoicesInfoProvider.setDisabledLegitimatePurposes(disabledLegitimatePurposes.toList())
}
