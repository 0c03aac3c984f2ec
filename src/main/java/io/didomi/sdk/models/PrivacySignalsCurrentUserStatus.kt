/*
 * Models the nested JSON shape state.userStatus holding purposes and vendors maps, with one
 * Gson-named field per class level. Each level defines its own toString, hashCode and equals over
 * its fields and hands off to the level below. Comparing two outer objects therefore comes down to
 * comparing the two maps. The outer and State constructors have no defaults, while the innermost
 * maps default to empty.
 */
package io.didomi.sdk.models

import com.google.gson.annotations.SerializedName

internal class PrivacySignalsCurrentUserStatus(
    @SerializedName("state") private val state: State
) {
    class State(
        @SerializedName("userStatus") private val userStatus: StateUserStatus
    ) {
        /**
         * Both maps default to empty when the constructor is called without them, and two such
         * empty instances compare equal.
         */
        class StateUserStatus(
            @SerializedName("purposes") private val purposes: Map<String, CurrentUserStatus.PurposeStatus> = mapOf(),
            @SerializedName("vendors") private val vendors: Map<String, CurrentUserStatus.VendorStatus> = mapOf()
        ) {
            override fun toString(): String {
                // The printed label is UserStatus, not StateUserStatus, so this level shows under
                // that name inside the outer toString output.
                return "UserStatus(" +
                    "purposes=$purposes, " +
                    "vendors=$vendors" +
                    ")"
            }

            @Override
            override fun hashCode(): Int {
                // The purposes hash times 31 plus the vendors hash covers the same two fields that
                // equals checks.
                val result = purposes.hashCode()
                return 31 * result + vendors.hashCode()
            }

            @Override
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is StateUserStatus) return false

                if (purposes != other.purposes) return false
                if (vendors != other.vendors) return false

                return true
            }
        }

        override fun toString(): String {
            return "State(userStatus=$userStatus)"
        }

        @Override
        override fun hashCode(): Int {
            // userStatus is the only field, so its hash is reused directly, which keeps it
            // consistent with equals.
            return userStatus.hashCode()
        }

        @Override
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false

            if (userStatus != other.userStatus) return false

            return true
        }
    }

    override fun toString(): String {
        return "PrivacySignalsCurrentUserStatus(state=$state)"
    }

    @Override
    override fun hashCode(): Int {
        // Takes the hash of the single state field, which in turn reaches down to the inner maps'
        // hashes.
        return state.hashCode()
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivacySignalsCurrentUserStatus) return false

        if (state != other.state) return false

        return true
    }
}
