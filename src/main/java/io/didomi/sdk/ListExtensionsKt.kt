/*
 * Counts the list elements that are instances of the given class, subclasses included.
 */
package io.didomi.sdk

internal fun <T> List<*>.countInstancesOf(clazz: Class<T>): Int {
    return filterIsInstance(clazz).count()
}
