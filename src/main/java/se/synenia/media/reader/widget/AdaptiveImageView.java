package se.synenia.media.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.utils.ViewUtils;

/**
 * Sizes itself as fractions of a reference view, the parent by default. With one fraction, the
 * other side follows the drawable's aspect ratio.
 */
public class AdaptiveImageView extends AppCompatImageView {
    private final float widthFraction;
    private final boolean hasWidthFraction;
    private final float heightFraction;
    private final boolean hasHeightFraction;
    private final int referenceId;
    private final boolean hasReferenceId;

    public AdaptiveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveImageView(Context context) {
        this(context, null);
    }

    public AdaptiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveImageView);
        if (a.hasValue(R.styleable.AdaptiveImageView_reference_view)) {
            // Try to get it directly as id
            int resourceId = a.getResourceId(R.styleable.AdaptiveImageView_reference_view, 0);
            // getResourceId yields 0 when the attribute is plain text rather than an id reference.
            // The text is then looked up as an id name, and 0 means no such id.
            if (resourceId == 0) {
                // If id not found try finding it as a string
                String idString = a.getString(R.styleable.AdaptiveImageView_reference_view);
                resourceId = getResources().getIdentifier(idString, "id", context.getPackageName());
            }
            this.referenceId = resourceId;
            this.hasReferenceId = true;
        }
        else {
            this.referenceId = 0;
            this.hasReferenceId = false;
        }
        if (a.hasValue(R.styleable.AdaptiveImageView_width_fraction)) {
            this.widthFraction = a.getFloat(R.styleable.AdaptiveImageView_width_fraction, 0);
            this.hasWidthFraction = true;
        }
        else {
            this.widthFraction = 0F;
            this.hasWidthFraction = false;
        }
        if (a.hasValue(R.styleable.AdaptiveImageView_height_fraction)) {
            this.heightFraction = a.getFloat(R.styleable.AdaptiveImageView_height_fraction, 0);
            this.hasHeightFraction = true;
        }
        else {
            this.heightFraction = 0F;
            this.hasHeightFraction = false;
        }

        // All attribute reads must happen before recycle().
        a.recycle();
    }

    /**
     * There are three different situations:
     *
     * - width is set in the layout, height is not (wrap_content)
     *   - Keep the given width and adjust height to retain a ratio based on intrinsic
     *     size of the image.
     *
     * - width is set in layout, height is set to a fixed size
     *   - Don't do anything, size is set.
     *
     * - width is set in layout and height is wrap_content
     *   - Adjust the height to fit the image with the given width.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement is taken first so that any side without a fraction keeps it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (hasWidthFraction || hasHeightFraction)
        {
            View referenceView = (View) getParent();
            if (hasReferenceId) {
                // If the lookup finds nothing, the parent stays the reference.
                View ref = ViewUtils.findViewById(this.referenceId, this);
                if (ref != null)
                    referenceView = ref;
            }
            int measuredView = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            if (hasWidthFraction) {
                // This rounds to the nearest pixel: 301 px × 0.5 = 150.5, plus 0.5 gives 151.
                // getWidth() is the reference's last laid-out size, so it is 0 before its first
                // layout.
                measuredView = (int)((referenceView.getWidth() * widthFraction) + 0.5);
            }
            if (hasHeightFraction) {
                measuredHeight = (int)((referenceView.getHeight() * heightFraction) + 0.5);
            }
            // With both fractions set, the drawable's shape is ignored.
            if (hasWidthFraction && hasHeightFraction) {
                setMeasuredDimension(measuredView, measuredHeight);
                return;
            }

            Drawable drawable = getDrawable();
            if (drawable == null) {
                // View is sized, but there is nothing to draw; leave it
                // as it is with whatever measured dimensions were given.
                setMeasuredDimension(measuredView, measuredHeight);
                return;
            }
            // Worked example: a 400×300 drawable gives a ratio of 1.333. A width of 200 then gives
            // (200 / 1.333) + 0.5 = 150.5, so 150.
            double intrinsicRatio = (double)drawable.getIntrinsicWidth() / (double)drawable.getIntrinsicHeight();
            if (hasWidthFraction) {
                measuredHeight = (int)((measuredView / intrinsicRatio) + 0.5);
            }
            else {
                measuredView = (int)((measuredHeight * intrinsicRatio) + 0.5);
            }
            setMeasuredDimension(measuredView, measuredHeight);
        }
    }
}
