/*
 * Three result outcomes: InvalidCode, NotEnabled or Success.
 */
package io.didomi.sdk

enum class ResultCode {
    InvalidCode,
    NotEnabled,
    Success;
}
