/*
 * Four legal-type values for TV data processing, kept from code shrinking.
 */
package io.didomi.sdk.vendors.ctv.model

import androidx.annotation.Keep

@Keep
enum class TVDataProcessingLegalType {
    CONSENT,
    LEGINT,
    ADDITIONAL,
    REQUIRED
}
