/*
 * A ScrollView that scrolls to the whole start-page component holding a view, not just the view
 * itself. It does this both when a descendant is scrolled to and when its size changes while a
 * visible view has focus. Both paths climb from the view to the ancestor that sits directly inside
 * the scroll view's single child.
 */
package se.synenia.media.reader.widget.startpage

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class StartPageComponentAwareScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private fun findParentComponentView(view: View): View {
        var component: View = view
        var parent = view.parent
        val root = getChildAt(0)

        while (parent != null && parent is View && parent != root) {
            component = parent
            parent = component.parent
        }

        return component
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val focus = findFocus()

        if (focus == null || this === focus) return

        val frame = Rect()
        focus.getDrawingRect(frame)
        offsetDescendantRectToMyCoords(focus, frame)
        // Stops when the focused view lay wholly outside the old visible window, so off-screen
        // focus never drags the page.
        if (frame.bottom < scrollY || frame.top > scrollY + oldh) return

        val component = findParentComponentView(focus)
        component.getDrawingRect(frame)
        offsetDescendantRectToMyCoords(component, frame)
        // The delta needed to bring the whole component on screen; zero means no scroll is needed.
        val amountBelowKeyboard = computeScrollDeltaToGetChildRectOnScreen(frame)

        if (amountBelowKeyboard != 0) {
            scrollBy(0, amountBelowKeyboard)
        }
    }

    override fun scrollToDescendant(child: View) {
        super.scrollToDescendant(findParentComponentView(child))
    }
}
