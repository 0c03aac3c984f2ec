/*
 * Base activity that fades a shared background view in and out. A subclass must assign background
 * before calling showBackground or hideBackground, because it is lateinit. The target alpha and
 * the fade duration are read from resources lazily on first use. Fade-in ends visible at
 * alphaValue, and fade-out ends at alpha 0 with the view set to GONE.
 */
package io.didomi.sdk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity

internal abstract class FadeActivity : AppCompatActivity() {
    lateinit var background: View

    private val alphaValue by lazy {
        val typedValue = TypedValue()
        // The value is read as a raw float from a dimen resource, resolving references.
        resources.getValue(R.dimen.didomi_tv_colored_background_alpha, typedValue, true)
        typedValue.float
    }

    private val animationDuration by lazy {
        resources.getInteger(R.integer.didomi_fragment_slide_animation_time).toLong()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    fun showBackground() {
        background.apply {
            clearAnimation()

            // This uses exact float equality, so a fade-in that was stopped halfway is restarted
            // from 0.
            if (alpha == alphaValue && visibility == View.VISIBLE) {
                // already visible
                return@apply
            }

            // Every fade-in starts from fully transparent.
            this.alpha = 0.0f
            visibility = View.VISIBLE
            // setListener(null) removes a HideOnAnimationEnd left by hideBackground on the view's
            // reused animator. Otherwise the view would become GONE when this fade-in ends.
            animate().alpha(
                alphaValue
            ).setDuration(animationDuration)
                .setListener(null)
        }
    }

    fun hideBackground() {
        background.apply {
            clearAnimation()

            if (alpha == 0f && visibility == View.GONE) {
                return@apply
            }
            // A background that is not shown starts its fade-out from the full alphaValue.
            if (visibility != View.VISIBLE) {
                this.alpha = alphaValue
            }
            // When the fade-out finishes, the listener sets the view to GONE, so it no longer
            // takes touches or layout space.
            animate().alpha(0.0f)
                .setDuration(animationDuration)
                .setListener(HideOnAnimationEnd(this))
        }
    }

    /**
     * Holds the view so it can be hidden when the animation ends.
     */
    class HideOnAnimationEnd(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }
}
