/*
 * Receives a child view and the bounds to place it in.
 */
package se.synenia.media.reader.widget;

import android.view.View;

public interface ChildLayoutCallback {
    void doLayout(View child, int left, int top, int right, int bottom);
}
