/*
 * Turns custom list tags into plain text during Html parsing. Opening ol-tag or ul-tag pushes an
 * entry onto a tag stack and a counter stack. Each li-tag appends a newline, indentation and a
 * bullet or running number. Closing a list pops both stacks. tagStack and listCounters grow and
 * shrink together, so the same index refers to the same open list.
 */
package io.didomi.sdk

import android.text.Editable
import android.text.Html
import java.util.Vector
import org.xml.sax.XMLReader

internal class ListTagHandler : Html.TagHandler {

    private val tagStack: Vector<String> = Vector()
    private val listCounters: Vector<Int> = Vector()

    private fun pushListTag(tag: String) {
        tagStack.add(tagStack.size, tag)
        listCounters.add(listCounters.size, 0)
    }

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag) {
            CUSTOM_UNORDERED_LIST_TAG, CUSTOM_ORDERED_LIST_TAG ->
                if (opening) {
                    pushListTag(tag)
                } else {
                    popListTag(output)
                }
            CUSTOM_LIST_ITEM_TAG ->
                if (opening) {
                    appendListItemPrefix(output)
                }
        }
    }

    private fun appendListItemPrefix(output: Editable) {
        if (tagStack.last() == CUSTOM_UNORDERED_LIST_TAG) {
            appendBulletItem(output)
        } else if (tagStack.last() == CUSTOM_ORDERED_LIST_TAG) {
            appendOrderedItem(output)
        }
    }

    private fun appendOrderedItem(output: Editable) {
        if (output.isNotEmpty()) {
            output.append("\n")
        }

        // Adds one tab per nesting level beyond the first: two open lists give size 2 and one tab,
        // while a top-level list gets none.
        for (i in 1..<listCounters.size) {
            output.append("\t")
        }
        // The top counter is replaced rather than mutated: a stored 2 prints "3. " and 3 is put
        // back in the top slot.
        val current: Int = listCounters.lastElement() + 1
        output.append("$current. ")
        listCounters.removeElementAt(listCounters.size - 1)
        listCounters.add(listCounters.size, current)
    }

    private fun appendBulletItem(output: Editable) {
        if (output.isNotEmpty()) {
            output.append("\n")
        }

        for (i in 1..<listCounters.size) {
            output.append("\t")
        }
        output.append("•\u0020")
    }

    private fun popListTag(output: Editable) {
        // A trailing newline is added only when the outermost list closes, separating the list
        // from the text that follows.
        if (tagStack.size == 1) {
            output.append("\n")
        }
        tagStack.removeElementAt(tagStack.size - 1)
        listCounters.removeElementAt(listCounters.size - 1)
    }

    companion object {
        const val CUSTOM_UNORDERED_LIST_TAG = "ul-tag"
        const val CUSTOM_ORDERED_LIST_TAG = "ol-tag"
        const val CUSTOM_LIST_ITEM_TAG = "li-tag"
    }
}
