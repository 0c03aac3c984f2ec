/*
 * Indicator view drawing a row of dots, highlighting the current one and fading the rest by
 * distance from it. It translates itself so the current dot sits at its own horizontal centre.
 * setNumberOfDots and setCurrentDot redraw, then shift the view at once when laid out, or else
 * park a DelegatedTranslationSetter in layoutListener to shift it after the next layout.
 */
package se.synenia.media.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

import se.synenia.media.reader.R;

import unnamed.ColorUtils;
import unnamed.FadeInAction;

public class DotIndicator extends View {

    private static final double MIN_RATIO_VISIBLE = 0.5;
    private static final double DROPOFF = 0.06;

    /**
     * The one pending layout listener, or null; a newer deferred request swaps out and removes the
     * older.
     */
    final AtomicReference<OnLayoutChangeListener> layoutListener = new AtomicReference<>(null);

    private final boolean animated;
    private final boolean fadeEdges;
    private final ShapeDrawable drawable = new ShapeDrawable();

    private int numberOfDots = 0;
    private int currentDot = 0;
    private int selectedColor;
    private int defaultColor;
    private final int dotSize;
    private final int dotSpacing;

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        drawable.getPaint().setAntiAlias(true);

        try (
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotIndicator)
        ) {
            // Defaults are pixel values used when an attribute is missing; try-with-resources
            // closes the TypedArray.
            dotSize = ta.getDimensionPixelSize(R.styleable.DotIndicator_dot_size, 20);
            dotSpacing = ta.getDimensionPixelSize(R.styleable.DotIndicator_dot_spacing, 8);
            selectedColor = ta.getColor(R.styleable.DotIndicator_dot_color_selected, 0xff888888);
            defaultColor = ta.getColor(R.styleable.DotIndicator_dot_color_default, 0xff444444);
            animated = ta.getBoolean(R.styleable.DotIndicator_animated, true);
            fadeEdges = ta.getBoolean(R.styleable.DotIndicator_fade_edges, true);
        }
    }

    // Runs the fade-in at the end of an animated offset update
    public static void fadeIn(DotIndicator indicator) {
        indicator.fadeInAlpha();
    }

    public static void applyOffsetUpdate(DotIndicator indicator, boolean animated) {
        indicator.updateOffset(animated, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height is 15 px unless the parent demands an exact size or allows less; width is always
        // getMinimumWidth, whatever the width spec.
        int desired = 15;
        int height;

        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:
                height = heightSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(desired, heightSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                height = desired;
        }

        setMeasuredDimension(getMinimumWidth(), height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int pitch = dotSize + dotSpacing;
        float radius = (dotSize / 2F);
        for (int ix = 0; ix < numberOfDots; ix++) {
            // With edge fading, alpha is 0.5 minus 0.06 per dot of distance, floored at 0: one
            // away gives 0.44, five away 0.2, nine or more 0.
            double distance = DROPOFF * Math.abs(ix - currentDot);
            float alpha = 1;
            if (fadeEdges) {
                alpha = (float) Math.max(0, MIN_RATIO_VISIBLE - distance);
            }
            Paint p = drawable.getPaint();
            p.setColor(ix == currentDot ? selectedColor : ColorUtils.withAlpha(defaultColor, alpha));
            // Dot ix is centred at pitch*(ix+1) - radius; with dotSize 20 and spacing 8, dot 0
            // centres at 18 and dot 1 at 46.
            canvas.drawCircle(pitch * (ix + 1) - radius, height / 2F, radius, p);
        }
        // Ugly hack! Why does the drawable even draw if it has no color?
        drawable.getPaint().setColor(0);
        drawable.draw(canvas);
    }

    @Override
    public int getMinimumWidth() {
        // Example: 5 dots of 20 px with spacing 8 need 140 px.
        return numberOfDots * (dotSize + dotSpacing);
    }

    private void tryUpdateOffset(boolean animated) {
        // Before the first layout the width is unknown, so the offset waits for a layout listener;
        // animation needs both the caller and the animated attribute.
        if (!isLaidOut()) {
            // Can't yet get the width of this.
            DelegatedTranslationSetter listener = new DelegatedTranslationSetter(this.animated && animated);
            removeOnLayoutChangeListener(layoutListener.getAndSet(listener));
            addOnLayoutChangeListener(listener);
        } else {
            updateOffset(this.animated && animated, false);
        }
    }

    private void updateOffset(boolean isAnimated, boolean fadeIn) {
        // Puts the current dot's centre on the view's midpoint: width 140 with the current dot at
        // 18 gives translationX 52.
        int offsetX = (getWidth() / 2) - getCurrentDotOffset();
        if (isAnimated) {
            animate().translationX(offsetX).setDuration(100);
            // Only deferred updates pass fadeIn; on this path FadeInAction runs when the 100 ms
            // slide ends.
            if (fadeIn) {
                animate().withEndAction(new FadeInAction(this, 14));
            }
        }
        else {
            // Without animation the view jumps, and a deferred update turns fully opaque at once.
            setTranslationX(offsetX);
            if (fadeIn) {
                setAlpha(1F);
            }
        }
    }

    private void fadeInAlpha() {
        animate().alpha(1F);
    }

    public int getCurrentDotOffset() {
        // Same centre formula onDraw uses, measured from the view's left edge.
        return (dotSize + dotSpacing) * (currentDot + 1) - (dotSize / 2);
    }

    public void setNumberOfDots(int numberOfDots) {
        this.numberOfDots = numberOfDots;
        invalidate();
        tryUpdateOffset(false);
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setCurrentDot(int currentDot, boolean animated) {
        this.currentDot = currentDot;
        invalidate();
        tryUpdateOffset(animated);
    }

    public final static class DelegatedTranslationSetter implements View.OnLayoutChangeListener {
        private final boolean animated;

        public DelegatedTranslationSetter(boolean isAnimated) {
            this.animated = isAnimated;
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Fires once: it detaches itself, clears layoutListener only if that still points
            // here, then applies the offset as a deferred update.
            view.removeOnLayoutChangeListener(this);
            if (view instanceof DotIndicator) {
                DotIndicator dotIndicator = (DotIndicator)view;
                // Remove this only if we're still active, but it _MIGHT_ have been deleted already!
                while (!dotIndicator.layoutListener.compareAndSet(this, null) && dotIndicator.layoutListener.get() == this);
                DotIndicator.applyOffsetUpdate(dotIndicator, animated);
            }
        }
    }
}
