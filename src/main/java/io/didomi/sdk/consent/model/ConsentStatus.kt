/*
 * Three consent states; @Keep stops code shrinking from removing or renaming these constants.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep

@Keep
enum class ConsentStatus {
    ENABLE,
    DISABLE,
    UNKNOWN
}
