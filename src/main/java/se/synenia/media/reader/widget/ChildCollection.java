/*
 * Lets a for-each loop walk a ViewGroup's children, each loop getting a fresh ChildIterator over
 * the live group.
 */
package se.synenia.media.reader.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

public class ChildCollection implements Iterable<View> {
    private final ViewGroup parentView;

    public ChildCollection(ViewGroup v) {
        this.parentView = v;
    }

    @Override
    public Iterator<View> iterator() {
        return new ChildIterator(parentView);
    }
}
