/*
 * Supplies the fixed key and name this entry reports through NamedEntry.
 */
package io.didomi.sdk

internal class CtvIdentity : NamedEntry {

    override val key: String get() = sdkKey
    override val name: String get() = sdkName

    private val sdkName: String = "ctv"

    private val sdkKey: String = "sdk-ctv"
}
