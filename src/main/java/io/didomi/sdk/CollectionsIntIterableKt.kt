package io.didomi.sdk

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

internal fun List<Int>.asIntIterable(): IntIterable {
    val list = this
    // A new iterator over a copy of the list for every intIterator() call
    fun newIntIterator(): IntIterator = object : IntIterator {

        // Removing through this iterator changes only the copy; contains still checks the original
        // list.
        private val iterator = list.toMutableList().iterator()

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        override fun nextInt(): Int {
            return iterator.next()
        }

        override fun remove() {
            iterator.remove()
        }

        override fun next(): Int {
            return iterator.next()
        }
    }
    return object : IntIterable() {
        override fun contains(element: Int): Boolean {
            return list.contains(element)
        }

        /**
         * Every call returns a new iterator instance, so iteration state is not shared between
         * callers.
         */
        override fun intIterator(): IntIterator {
            return newIntIterator()
        }
    }
}
