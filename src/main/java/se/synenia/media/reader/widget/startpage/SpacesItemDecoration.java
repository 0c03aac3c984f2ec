package se.synenia.media.reader.widget.startpage;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k;

import unnamed.pw5;

public class SpacesItemDecoration extends k {

    private int horizontalSpace;
    private int horizontalEdgeSpace;

    public SpacesItemDecoration(int horizontalSpace, int horizontalEdgeSpace) {
        this.horizontalSpace = horizontalSpace;
        this.horizontalEdgeSpace = horizontalEdgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, pw5 state) {
        outRect.left = this.horizontalSpace;
        outRect.right = this.horizontalSpace;

        int itemPosition = RecyclerView.M(view);
        // Edge spacing replaces the normal space on the outer side of the first and last items. A
        // lone item is position 0, so only its left side gets it.
        if (itemPosition == 0) {
            outRect.left = this.horizontalEdgeSpace;
        } else if (itemPosition == parent.getAdapter().getItemCount() -1) {
            outRect.right = this.horizontalEdgeSpace;
        }
    }
}
