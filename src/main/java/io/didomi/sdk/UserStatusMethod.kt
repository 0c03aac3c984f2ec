/*
 * Lists the ways user status can be set, each with a fixed apiName string; the two setUserStatus
 * variants differ only by a hyphenated suffix.
 */
package io.didomi.sdk

internal enum class UserStatusMethod(val apiName: String) {
    SET_USER_STATUS_GLOBALLY("setUserStatus-globally"),
    SET_USER_STATUS_BY_IDS("setUserStatus-byIds"),
    SET_USER_AGREE_TO_ALL("setUserAgreeToAll"),
    SET_USER_DISAGREE_TO_ALL("setUserDisagreeToAll"),
    SET_CURRENT_USER_STATUS("setCurrentUserStatus"),
    OPEN_CURRENT_USER_STATUS_TRANSACTION("openCurrentUserStatusTransaction"),
    COMMIT_CURRENT_USER_STATUS_TRANSACTION("commitCurrentUserStatusTransaction");
}
