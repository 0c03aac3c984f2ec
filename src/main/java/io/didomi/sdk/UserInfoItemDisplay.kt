/*
 * Display text paired with an optional accessibility description that defaults to null.
 */
package io.didomi.sdk

data class UserInfoItemDisplay(val text: String, val accessibilityDescription: String? = null)
