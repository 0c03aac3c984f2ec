/*
 * Fixed named entry whose key is the SDK type string and whose name is "app".
 */
package io.didomi.sdk

internal class SdkInfo : NamedEntry {
    override val name = "app"
    private val sdkType = "sdk-mobile"

    override val key: String
        get() = sdkType
}
