package io.didomi.sdk

/**
 * Any entry that contains a key and a name.
 */
internal interface NamedEntry {
    val key: String
    val name: String
}
