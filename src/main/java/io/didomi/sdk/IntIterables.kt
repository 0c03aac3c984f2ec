/*
 * Wraps a Kotlin Set<Int> so it can be passed where the IAB TCF library expects an IntIterable.
 * The iterable keeps its own copy of the set and compares by content. Each intIterator call walks
 * a fresh list built from that copy.
 */
package io.didomi.sdk

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

internal object IntIterables {

    /**
     * Converts a Set<Int> to an com.iabtcf.utils.IntIterable
     */
    fun toIntIterable(intSet: Set<Int>): IntIterable {
        // Convert the Set<Int> to an IntIterable
        return SetIntIterable(intSet)
    }

    // Custom implementation of IntIterable for a Set<Int>
    class SetIntIterable(intSet: Set<Int>) : IntIterable() {

        /**
         * This is a copy, so later changes to the caller's set do not show through.
         */
        private val elements = intSet.toSet()

        override fun contains(element: Int): Boolean {
            return element in elements
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IntIterable) return false

            // Any IntIterable holding the same ints is equal, whatever its order or duplicates.
            return elements == other.toSet()
        }

        override fun hashCode(): Int {
            return elements.hashCode()
        }

        override fun intIterator(): SetIntIterator {
            return SetIntIterator(elements)
        }
    }

    // Custom implementation of IntIterator for a Set<Int>
    class SetIntIterator(intSet: Set<Int>) : IntIterator {
        /**
         * Iterates over a list snapshot, so remove only drops from that list and never alters the
         * set.
         */
        private val iterator = intSet.toMutableList().iterator()

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        override fun nextInt(): Int {
            return iterator.next()
        }

        override fun remove() {
            iterator.remove()
        }

        /**
         * next and nextInt advance the same cursor, so mixing them still consumes one element per
         * call.
         */
        override fun next(): Int {
            return iterator.next()
        }
    }
}
