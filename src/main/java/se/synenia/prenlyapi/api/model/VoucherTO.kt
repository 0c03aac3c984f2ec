/*
 * Describes one voucher through its code and the Joda DateTime at which its access ends.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * Binding access_ends_at to a Joda DateTime needs Joda support registered on the Jackson mapper,
 * and unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VoucherTO(
    @JsonProperty("code")
    val code: String,
    @JsonProperty("access_ends_at")
    val accessEndsAt: DateTime,
)
