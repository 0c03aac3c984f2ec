/*
 * Declares an empty interface with no members, which types can implement.
 */
package io.didomi.sdk

internal interface MarkerType
