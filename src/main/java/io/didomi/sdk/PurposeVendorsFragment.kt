/*
 * Bottom sheet that lists the vendors tied to one purpose or purpose category. onViewCreated reads
 * the arguments given to show() and passes them to the injected view model, which then supplies
 * every text, count and vendor item the views display. If neither a category nor a valid purpose
 * with its info type is present, the sheet dismisses itself. The binding exists only between
 * onCreateView and onDestroyView, and the dismiss helper's observation, started at the end of
 * onViewCreated, is cancelled in onDestroyView.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import javax.inject.Inject

/**
 * A [ConsentBottomSheetFragment] showing a list of vendors that match the selected purpose.
 */
internal class PurposeVendorsFragment : ConsentBottomSheetFragment() {
    @Inject
    lateinit var model: VendorListViewModel

    @Inject
    lateinit var uiProvider: ConsentToggle

    @Inject
    lateinit var themeProvider: ThemeProvider

    override val sheetConfig: ThemeProvider
        get() = themeProvider

    private var binding: FragmentPurposeVendorsBinding? = null

    /**
     * Starts observing preferences state at the end of onViewCreated and stops it in
     * onDestroyView, so the two calls must stay paired.
     */
    private val viewHelper = FragmentDismissHelper()

    override fun onAttach(context: Context) {
        // Fields are injected before the base onAttach runs; if getComponentOrDismiss returns
        // null, no injection happens.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = (FragmentPurposeVendorsBinding.inflate(inflater, container, false).also {
        binding = it
    }).root

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the observation and clearing the binding keeps any callback or reference from
        // outliving the destroyed view.
        viewHelper.cancelObservation()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 and above use the typed getParcelable overload; older versions fall back to the
        // deprecated untyped one.
        val category = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("category", PurposeCategory::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<PurposeCategory>("category")
        }
        // A category argument wins over a purpose. show() in this class sets only purpose and
        // info_type, so sheets opened through it always reach the purpose branch.
        if (category != null) {
            model.showCategory(category)
        } else {
            val purpose = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable("purpose", InternalPurpose::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getParcelable<InternalPurpose>("purpose")
            }
            // info_type holds an enum ordinal, which is mapped back only when it is below the
            // entry count: with three entries, 2 gives the third entry and 3 gives null. A missing
            // key reads as 0 from Bundle.getInt.
            val infoType = arguments?.getInt("info_type")?.takeIf {infoTypeOrdinal ->
                infoTypeOrdinal < DisplayItemType.entries.size
            }?.let { index ->
                DisplayItemType.entries[index]
            }
            // Returning here leaves the views unbound and skips the preferences observation.
            if (purpose == null || infoType == null) {
                dismiss()
                return
            }

            model.showPurpose(purpose, infoType)
        }

        binding?.let { b ->
            b.closeButton.run {
                applyAccessibility(model.closeButtonModel)
                applyTint(sheetConfig.contrastColor)

                setOnClickListener {
                    dismiss()
                }
            }
            b.headerPurposeVendorsList.run {
                bindLogo(
                        model.logoProvider,
                        viewLifecycleOwner,
                        title = model.privacyLinkText,
                        preferencesTheme = sheetConfig.viewFactory,
                )
            }
            b.breadcrumbText.run {
                applyTheme(sheetConfig.viewFactory.titleTextStyle)
                text = model.breadcrumbText
                contentDescription = model.summaryText
            }
            b.buttonPurposeVendorsNonIabCount.run {
                applyTheme(sheetConfig.viewFactory.bodyTextStyle)
                text = model.nonIabPartnersCountText

                // A count label with blank text is set to GONE, so it takes no space.
                visibility = if (text.isNullOrBlank().not()) View.VISIBLE else View.GONE
            }
            b.buttonPurposeVendorsIabCount.run {
                applyTheme(sheetConfig.viewFactory.bodyTextStyle)
                text = model.iabPartnersCountText

                if (text.isNullOrBlank().not()) {
                    // The start margin separates the two counts only when the non-IAB count is
                    // shown beside this one; reassigning layoutParams makes the view apply the
                    // changed margin.
                    if (b.buttonPurposeVendorsNonIabCount.isVisible) {
                        (layoutParams as ConstraintLayout.LayoutParams).marginStart =
                                resources.getDimensionPixelSize(R.dimen.didomi_notice_padding_horizontal)
                        layoutParams = layoutParams
                    }

                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }

            }
            b.purposeVendorsList.run {
                // Set adapter
                adapter = PurposeListAdapter(model.vendorItems, sheetConfig)

                // Set layout manager
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                // Center the list on wide screens and add padding at the bottom
                val screenWidth = resources.displayMetrics.widthPixels
                val screenHorizontalPadding = resources.getDimensionPixelSize(R.dimen.didomi_notice_padding_horizontal)
                val screenMaxWidth = resources.getDimensionPixelSize(R.dimen.didomi_content_max_width)
                // Worked example: a 1600 px screen with a 1000 px max width and 16 px base padding
                // gets max(16, 300) = 300 px on each side, which centres the list. Screens no
                // wider than the max keep the layout's padding.
                if (screenWidth > screenMaxWidth) {
                    val horizontalPadding = Math.max(
                        screenHorizontalPadding,
                        (screenWidth - screenMaxWidth) / 2
                    )

                    setPadding(
                        horizontalPadding,
                        0,
                        horizontalPadding,
                        resources.getDimensionPixelSize(R.dimen.didomi_purpose_list_padding_bottom)
                    )
                }
            }
        }

        viewHelper.observePreferencesState(this, uiProvider)
    }

    companion object {
        fun show(fragmentManager: FragmentManager, purpose: InternalPurpose, infoType: DisplayItemType) {
            val fragmentTag = "PurposeVendorsFragment"
            // The tag check stops a second sheet from opening while one is already present; a
            // repeated call only logs a warning.
            if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
                PurposeVendorsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("purpose", purpose)
                        // Stored as an ordinal, then decoded and range-checked in onViewCreated.
                        putInt("info_type", infoType.ordinal)
                    }
                }.show(fragmentManager, fragmentTag)
            } else {
                Log.w("Fragment with tag '$fragmentTag' is already present")
            }
        }
    }
}
