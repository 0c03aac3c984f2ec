/*
 * Sets left and right gaps around each RecyclerView item. Every item gets horizontalSpace on both
 * sides, except that the first item's left gap and the last item's right gap become
 * horizontalEdgeSpace. With space 8 and edge 16 over three items, the gaps are 16/8, 8/8 and 8/16.
 */
package se.synenia.media.reader.widget.startpage;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int horizontalEdgeSpace;

    public SpacesItemDecoration(int horizontalSpace, int horizontalEdgeSpace) {
        this.horizontalSpace = horizontalSpace;
        this.horizontalEdgeSpace = horizontalEdgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = this.horizontalSpace;
        outRect.right = this.horizontalSpace;

        int itemPosition = parent.getChildAdapterPosition(view);
        // With a single item only the left edge changes, because the else-if skips the last-item
        // case.
        if (itemPosition == 0) {
            outRect.left = this.horizontalEdgeSpace;
        } else if (itemPosition == parent.getAdapter().getItemCount() -1) {
            outRect.right = this.horizontalEdgeSpace;
        }
    }
}
