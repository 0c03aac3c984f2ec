package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.DcsBatchSignatureRequestItem

/** The body of the batch-sign request: the app's source and one DCS to sign per user. */
@Keep
internal data class DcsBatchSignatureRequest(
    @SerializedName("source") val source: DcsSignatureRequest.Source,
    @SerializedName("users") val users: List<DcsBatchSignatureRequestItem>
)
