package io.didomi.sdk.models

/** The user's choices as the US privacy string is built from them: a state holding the user status. */
internal data class UsPrivacyString(val state: State) {
    data class State(val userStatus: StateUserStatus) {
        data class StateUserStatus(
            val purposes: Map<String, CurrentUserStatus.PurposeStatus>,
            val vendors: Map<String, CurrentUserStatus.VendorStatus>
        )
    }
}
