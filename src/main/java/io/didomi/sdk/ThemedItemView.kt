package io.didomi.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

/**
 * A custom view that can be used inside a item layout to display a piece of text that is themable
 */
internal class ThemedItemView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * attachToRoot is true, so the inflated layout is added as a child of this LinearLayout.
     */
    private val binding = UserInfoContentBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindItem(item: UserInfoItemDisplay, theme: TextTheme) {
        val textView = binding.contentText

        textView.applyTheme(theme)
        textView.text = item.text

        // The accessibility state is applied only when the item has a description.
        item.accessibilityDescription?.let {
            textView.applyAccessibilityState(
                label = it
            )
        }
    }
}
