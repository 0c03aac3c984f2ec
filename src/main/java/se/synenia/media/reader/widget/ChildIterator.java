/*
 * Walks a ViewGroup's children by index, reading the child count on each call.
 */
package se.synenia.media.reader.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

public class ChildIterator implements Iterator<View> {

    private int pos = 0;
    private final ViewGroup parentView;

    public ChildIterator(ViewGroup v) {
        this.parentView = v;
    }

    @Override
    public boolean hasNext() {
        return pos < parentView.getChildCount();
    }

    @Override
    public View next() {
        View next = null;
        if (pos < parentView.getChildCount()) {
            next = parentView.getChildAt(pos);
            pos++;
        }
        return next;
    }

    @Override
    public void remove() {
        // Removes the view last returned and steps back, so the next call returns the child that
        // slid into its index.
        if (pos > 0) {
            parentView.removeViewAt(--pos);
        }
    }
}
