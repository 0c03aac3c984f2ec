/*
 * Wraps the list of VoucherTO entries read from the vouchers key of a JSON response.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped, so new response fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VoucherListResponseTO(
    @JsonProperty("vouchers")
    val vouchers: List<VoucherTO>,
)
