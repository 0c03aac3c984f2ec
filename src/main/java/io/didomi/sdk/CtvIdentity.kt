package io.didomi.sdk

class CtvIdentity : NamedEntry {

    /**
     * The key is "sdk-ctv", while getName returns "ctv".
     */
    override fun getKey(): String = name
    override fun getName(): String = sdkName

    private val sdkName: String = "ctv"

    private val name: String = "sdk-ctv"
}
