/*
 * Builds a short string key from a UserAuth's hash code.
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuth

/**
 * For example, a hashCode of 42 gives "42#".
 */
internal fun UserAuth.toHashString() = "${hashCode()}#"
