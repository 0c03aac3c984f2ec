/*
 * Text view that shrinks its text, on every layout, until it fits its laid-out box. Each pass
 * restores the size read at construction, lays the text out with a StaticLayout at the view's
 * width and line spacing, and lowers the size one pixel at a time while the layout is too wide or
 * tall, stopping at MIN_TEXT_SIZE.
 */
package se.synenia.media.reader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {

    private static final String TAG = "AutoResizeTextView";
    // The smallest possible size.
    public static final int MIN_TEXT_SIZE = 20;

    // Initial textsize
    private final float initialTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once, after the super constructor applies styles, so text that later gets shorter
        // can grow back.
        initialTextSize = getTextSize();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed,
                                    int left,
                                    int top,
                                    int right,
                                    int bottom) {
        CharSequence charSequence = getText();
        if (charSequence.length() > 0) {
            int width = right - left;
            int height = bottom - top;

            setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextSize);

            float lineSpacingMultiplier = getLineSpacingMultiplier();
            float lineSpacingExtra = getLineSpacingExtra();
            Layout layout = new StaticLayout(charSequence, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
            float testSize = initialTextSize;
            // Example: starting at 40 px, text that first fits at 34 px stops there; text that
            // never fits ends at 20 px. The layout is rebuilt each step because getPaint reflects
            // the new size.
            while ((layout.getWidth() > width || layout.getHeight() > height) && testSize > MIN_TEXT_SIZE) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, (testSize -= 1));
                layout = new StaticLayout(charSequence, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
            }

        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
