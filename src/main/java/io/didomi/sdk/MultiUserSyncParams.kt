/*
 * Holds the parameters of a multi-user sync request: identity fields, the users array and two
 * mutable maps, headers and signatures, filled after construction.
 */
package io.didomi.sdk

internal class MultiUserSyncParams(
    private val agent: String,
    private val deviceId: String,
    val sdkVersion: String,
    val sourceType: String,
    val users: Array<DidomiUserParameters>,
    val apiKey: String,
    val domain: String
) {
    /**
     * Callers can change the map's entries but cannot replace the map.
     */
    var headers: MutableMap<String, String> = mutableMapOf()
        private set

    /** The DCS signatures to send, by organization user id. */
    val signatures: MutableMap<String, String> = mutableMapOf()

    /**
     * Equality and hashCode use only the six string fields; users, headers and signatures are
     * ignored, so instances with different users compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MultiUserSyncParams

        if (agent != other.agent) return false
        if (deviceId != other.deviceId) return false
        if (sdkVersion != other.sdkVersion) return false
        if (sourceType != other.sourceType) return false
        if (apiKey != other.apiKey) return false
        if (domain != other.domain) return false

        return true
    }

    override fun hashCode(): Int {
        var result = agent.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + sdkVersion.hashCode()
        result = 31 * result + sourceType.hashCode()
        result = 31 * result + apiKey.hashCode()
        result = 31 * result + domain.hashCode()
        return result
    }

    /**
     * The users array is printed with contentToString to show its elements, while headers and
     * signatures are left out.
     */
    override fun toString(): String {
        return "MultiUserSyncParams(" +
                "agent=$agent, deviceId=$deviceId, " +
                "sdkVersion=$sdkVersion, sourceType=$sourceType, " +
                "users=${users.contentToString()}, apiKey=$apiKey, " +
                "domain=$domain)"
    }
}
