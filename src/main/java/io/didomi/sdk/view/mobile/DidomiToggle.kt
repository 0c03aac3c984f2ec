/*
 * Three-position switch view whose knob slides to the start, end or center of a rounded background
 * and takes its tint and icon from the current State. Assigning state redraws the knob through
 * toggleView and then notifies the registered StateChangeListener; clicks advance the state
 * through nextState. XML attributes can preset enabled, hasMiddleState and state. onFinishInflate
 * then builds the background, replaces UNKNOWN when no middle state is allowed, and turns on
 * animation and click handling. setIsDarkTheme only recolors the background.
 */
package io.didomi.sdk.view.mobile

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import io.didomi.sdk.InitializationFlag
import io.didomi.sdk.R
import io.didomi.sdk.ViewToggleBinding
import io.didomi.sdk.TintHelper
import io.didomi.sdk.TransitionInterpolator

@Keep
internal class DidomiToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {
    /**
     * Each state pairs a tint color with a knob icon. UNKNOWN keeps iconRes 0, so no icon is shown
     * for it.
     */
    @Keep
    enum class State(
        @ColorRes val colorRes: Int,
        @DrawableRes val iconRes: Int = 0
    ) {
        DISABLED(R.color.didomi_toggle_disabled, R.drawable.didomi_ic_toggle_cross),
        ENABLED(R.color.didomi_toggle_enabled, R.drawable.didomi_ic_toggle_check),
        UNKNOWN(R.color.didomi_toggle_unknown);

        /**
         * The cycle is ENABLED → DISABLED → UNKNOWN → ENABLED. Without a middle state, ENABLED and
         * DISABLED alternate.
         */
        fun nextState(hasMiddleState: Boolean): State {
            return when (this) {
                ENABLED -> DISABLED
                DISABLED -> if (hasMiddleState) UNKNOWN else ENABLED
                UNKNOWN -> ENABLED
            }
        }
    }

    private val binding = ViewToggleBinding.inflate(LayoutInflater.from(context), this, true)
    var hasMiddleState = true
    /**
     * Every assignment, even of the same value, redraws the knob and fires the callback.
     */
    var state = State.UNKNOWN
        set(value) {
            field = value
            toggleView()
            callback?.onStateChanged(this, field)
        }

    private var isDarkTheme = false

    fun interface StateChangeListener {
        fun onStateChanged(toggle: DidomiToggle, state: State)
    }

    private var callback: StateChangeListener? = null

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.DidomiToggle, 0, 0
            )
            if (a.hasValue(R.styleable.DidomiToggle_didomi_enabled)) {
                isEnabled = a.getBoolean(R.styleable.DidomiToggle_didomi_enabled, true)
            }
            if (a.hasValue(R.styleable.DidomiToggle_didomi_has_middle_state)) {
                hasMiddleState = a.getBoolean(R.styleable.DidomiToggle_didomi_has_middle_state, true)
            }
            if (a.hasValue(R.styleable.DidomiToggle_didomi_state)) {
                // The attribute is an ordinal into State.entries: 0 is DISABLED, 1 ENABLED, 2
                // UNKNOWN.
                state = State.entries[a.getInt(R.styleable.DidomiToggle_didomi_state, 0)]
            }
            // The TypedArray must be recycled only after all reads are done.
            a.recycle()
        }
    }

    fun setCallback(callback: StateChangeListener?) {
        this.callback = callback
    }

    fun setIsDarkTheme(isDarkTheme: Boolean) {
        this.isDarkTheme = isDarkTheme
        updateBackgroundColor()
    }

    /**
     * Builds new params from the knob's current ones with a state-specific gravity: end for
     * ENABLED, start for DISABLED and center for UNKNOWN. It then applies the state's tint and
     * icon.
     */
    private fun toggleView() {
        val d: ImageView = binding.toggleButton
        val params = FrameLayout.LayoutParams(d.layoutParams)
        params.gravity = when (state) {
            State.ENABLED -> Gravity.END or Gravity.CENTER_VERTICAL
            State.DISABLED -> Gravity.START or Gravity.CENTER_VERTICAL
            State.UNKNOWN -> Gravity.CENTER
        }
        d.layoutParams = params
        TintHelper.setTintList(
            d, ColorStateList.valueOf(
                d.context.getColor(state.colorRes)
            )
        )
        d.setImageResource(state.iconRes)
    }

    /**
     * The initial value does not run the setter, so no transition exists until animate is
     * assigned, as onFinishInflate does.
     */
    var animate: Boolean = !InitializationFlag.initialized.get()
        set(value) {
        field = value
        // A 150 ms CHANGING transition is installed only when value is true and InitializationFlag
        // is still unset; otherwise any transition is removed.
        binding.container.layoutTransition = if (value && !InitializationFlag.initialized.get()) {
            LayoutTransition().apply {
                setDuration(150L)
                enableTransitionType(LayoutTransition.CHANGING)
                setInterpolator(LayoutTransition.CHANGING, TransitionInterpolator(0))
            }
        } else {
            null
        }
    }

    /**
     * Nothing happens unless the background is a GradientDrawable, like the one onFinishInflate
     * installs.
     */
    private fun updateBackgroundColor() {
        (binding.toggleBackground.background as? GradientDrawable)?.apply {
            setColor(
                context.getColor(
                    if (isDarkTheme) {
                        R.color.didomi_dark_divider
                    } else {
                        R.color.didomi_light_divider
                    }
                )
            )
        }
    }

    /**
     * Reports the view as a Switch, so accessibility services announce it as one.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return Switch::class.java.name
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val c = binding.toggleBackground
        val drawable = GradientDrawable()
        // 180 dp is 540 px at density 3, which gives rounded pill ends.
        drawable.cornerRadius = 180f * resources.displayMetrics.density
        drawable.setColor(
            context.getColor(
                if (isInEditMode) android.R.color.darker_gray else {
                    if (isDarkTheme) {
                        R.color.didomi_dark_divider
                    } else {
                        R.color.didomi_light_divider
                    }
                }
            )
        )
        c.background = drawable
        // UNKNOWN is not allowed without a middle state, so it becomes DISABLED through the
        // setter, which also redraws and notifies. Otherwise the knob is simply drawn for the
        // current state.
        if (!hasMiddleState && state == State.UNKNOWN) {
            state = State.DISABLED
        } else {
            toggleView()
        }
        // Animation is enabled only after the first placement, so the initial layout does not
        // animate.
        animate = true
        // Each click advances the state through toggleState.
        setOnClickListener { toggleState() }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled toggles are drawn at 60% opacity.
        alpha = if (enabled) 1f else 0.6f
    }

    /**
     * The state setter already redraws the knob and notifies the callback.
     */
    fun toggleState() {
        state = state.nextState(hasMiddleState)
        toggleView()
    }
}
