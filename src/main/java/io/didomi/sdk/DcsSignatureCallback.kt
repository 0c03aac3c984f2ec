/*
 * Turns a single sign reply into a SignatureResult. Parsed replies go to
 * DcsRepository.updateFromResponse and give Success or InvalidResult. An error reply resets the
 * signature through handleSignatureError and reports Failed to the lambda.
 */
package io.didomi.sdk

import io.didomi.sdk.SyncStatus.SignatureResult
import org.json.JSONObject

/**
 * Callback handler for DCS signature requests
 */
internal class DcsSignatureCallback(
    private val result: (SignatureResult) -> Unit,
    private val dcsRepository: DcsRepository
) : JsonHandler {

    override fun handleJsonObjects(vararg jsonObjects: JSONObject) {
        result.invoke(
            if (dcsRepository.updateFromResponse(*jsonObjects)) {
                SignatureResult.Success
            } else {
                SignatureResult.InvalidResult
            }
        )
    }

    override fun handleJson(jsonObject: JSONObject?) {
        Log.e("DCS signature error: $jsonObject")
        dcsRepository.handleSignatureError()
        result.invoke(SignatureResult.Failed)
    }
}
