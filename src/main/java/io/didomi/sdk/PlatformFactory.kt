package io.didomi.sdk

internal class PlatformFactory(private val isAndroidTV: Boolean) {
    /**
     * TV devices get CtvIdentity, and all others get SdkInfo.
     */
    fun createPlatformHelper() = if (isAndroidTV) CtvIdentity() else SdkInfo()
}
