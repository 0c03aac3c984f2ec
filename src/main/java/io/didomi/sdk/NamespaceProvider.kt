/*
 * Declares a nullable namespaces property of type NumberProvider for implementers to supply.
 */
package io.didomi.sdk

internal interface NamespaceProvider {
    val namespaces: NumberProvider?
}
