/*
 * A custom LinearLayout that inflates a title and a description text into itself and fills both
 * from a DataCategoryDisplay.
 */
package io.didomi.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

/**
 * A [LinearLayout] decorated by 2 [TextView]s.
 */
internal class DataCategoryView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding: DataCategoryBinding =
        DataCategoryBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both texts get the same TextTheme, and the theme is applied before each text is set.
     */
    fun bind(dataCategoryDisplay: DataCategoryDisplay, theme: TextTheme) {
        binding.titleText.applyTheme(theme)
        binding.titleText.text = dataCategoryDisplay.title
        binding.descriptionText.applyTheme(theme)
        binding.descriptionText.text = dataCategoryDisplay.description
    }
}
