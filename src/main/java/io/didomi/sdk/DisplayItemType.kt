/*
 * Lists four display item kinds; the constants carry no data or behaviour.
 */
package io.didomi.sdk

enum class DisplayItemType {
    Purpose,
    Category,
    PurposeConsent,
    PurposeLI
}
