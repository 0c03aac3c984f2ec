/*
 * Shows the details of the device storage disclosure currently selected in the injected
 * VendorStorageViewModel. Each bind method fills a label and value pair from the model, or hides
 * both views when the model has no value for that field. The binding exists only between
 * onCreateView and onDestroyView, so every bind method first checks it and returns early when it
 * is null. When newInstance was called with wasSwiped set, the header takes accessibility focus
 * once it is laid out.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import javax.inject.Inject

class DisclosureDetailsFragment : Fragment() {
    private var _binding: SelectedDisclosureContentBinding? = null
    /**
     * The getter returns null outside the view lifecycle, which is why each bind method starts
     * with an early return on null.
     */
    private val binding get() = _binding

    @Inject
    internal lateinit var model: VendorStorageViewModel

    @Inject
    internal lateinit var themeProvider: ThemeProvider

    override fun onAttach(context: Context) {
        // Injection must happen before super.onAttach. If the component is null, the model stays
        // uninitialized, and onViewCreated checks for that case.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return SelectedDisclosureContentBinding.inflate(inflater, container, false).also { _binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding on to views after they are
        // destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without injection, nothing is bound and the layout stays as inflated.
        if (!this::model.isInitialized) {
            return
        }

        // With no selected item, every field stays in its inflated state; otherwise each field is
        // bound in turn, header first.
        model.selectedItem?.let { item ->
            bindHeader()
            bindName(item)
            bindType(item)
            bindDomain(item)
            bindExpiration(item)
            bindPurposes(item)
            bindOptOut(item)
        }
    }

    @SuppressLint("AccessibilityFocus")
    private fun bindHeader() {
        val b = binding ?: return
        // titleText is nullable in this binding; when it is absent, the header is skipped
        // entirely.
        b.titleText?.let {
            it.applyTheme(themeProvider.viewFactory.titleTheme)
            it.text = model.getVendorsDataStorageTitle()
            val args = arguments
            // Missing arguments or a missing key give null or false, so focus is moved only when
            // the flag was explicitly stored as true.
            if (args?.getBoolean(DISCLOSURE_CONTENT_WAS_SWIPED_KEY) == true) {
                // Posting delays the focus change until after the current layout work, so the view
                // can accept accessibility focus.
                it.post {
                    moveAccessibilityFocus(it)
                }
            }
        }
    }

    private fun bindPurposes(item: DeviceStorageItem) {
        val b = binding ?: return
        val purposes = model.getPurposeNames(item)
        // An empty purpose list hides both the section title and its container.
        if (purposes.isEmpty()) {
            b.disclosurePurposesTitle.visibility = View.GONE
            b.disclosurePurposes.visibility = View.GONE
        } else {
            b.disclosurePurposesTitle.let {
                it.applyTheme(themeProvider.viewFactory.titleTheme)
                it.text = model.usedForPurposesLabel
            }
            // One bullet view is added per purpose, using the list index as its position; for
            // example, ["Ads", "Analytics"] adds bullets 0 and 1.
            b.disclosurePurposes.let { container ->
                purposes.forEachIndexed { i, purpose ->
                    val viewItem = BulletItemView(container.context)
                    viewItem.bindItem(i, purpose, themeProvider.viewFactory)
                    container.addView(viewItem)
                }
                // The container is then marked as an accessibility collection so screen readers
                // treat the bullets as a list.
                container.setAccessibilityCollection()
            }
        }
    }

    private fun bindName(item: DeviceStorageItem) {
        val b = binding ?: return
        val name = model.getIdentifier(item)
        // Unlike the other fields, which hide on null, the name hides when the identifier is an
        // empty string.
        if (name.isNotEmpty()) {
            b.disclosureNameTitle.let {
                it.applyTheme(themeProvider.viewFactory.titleTheme)
                it.text = model.nameLabel
            }
            b.disclosureName.let {
                it.applyTheme(themeProvider.viewFactory.textTheme)
                it.text = name
            }
        } else {
            b.disclosureNameTitle.visibility = View.GONE
            b.disclosureName.visibility = View.GONE
        }
    }

    private fun bindType(item: DeviceStorageItem) {
        val b = binding ?: return
        val type = model.getStorageTypeLabel(item)
        if (type != null) {
            b.disclosureTypeTitle.let {
                it.applyTheme(themeProvider.viewFactory.titleTheme)
                it.text = model.typeLabel
            }
            b.disclosureType.let {
                it.applyTheme(themeProvider.viewFactory.textTheme)
                it.text = type
            }
        } else {
            b.disclosureTypeTitle.visibility = View.GONE
            b.disclosureType.visibility = View.GONE
        }
    }

    private fun bindExpiration(item: DeviceStorageItem) {
        val b = binding ?: return
        val expiration = model.getStorageDurationText(item)
        if (expiration != null) {
            b.disclosureExpirationTitle.let {
                it.applyTheme(themeProvider.viewFactory.titleTheme)
                it.text = model.expirationLabel
            }
            b.disclosureExpiration.let {
                it.applyTheme(themeProvider.viewFactory.textTheme)
                it.text = expiration
            }
        } else {
            b.disclosureExpirationTitle.visibility = View.GONE
            b.disclosureExpiration.visibility = View.GONE
        }
    }

    private fun bindDomain(item: DeviceStorageItem) {
        val b = binding ?: return
        val domain = model.getItemDescription(item)
        if (domain != null) {
            b.disclosureDomainTitle.let {
                it.applyTheme(themeProvider.viewFactory.titleTheme)
                it.text = model.domainLabel
            }
            b.disclosureDomain.let {
                it.applyTheme(themeProvider.viewFactory.textTheme)
                it.text = domain
            }
        } else {
            b.disclosureDomainTitle.visibility = View.GONE
            b.disclosureDomain.visibility = View.GONE
        }
    }

    private fun bindOptOut(item: DeviceStorageItem) {
        val b = binding ?: return
        // The run branch executes only when getEnabledLabel returns null, because the let block
        // otherwise ends in Unit and never yields null.
        model.getEnabledLabel(item)?.let { optOut ->
            b.disclosureOptOutTitle.let {
                it.applyTheme(themeProvider.viewFactory.titleTheme)
                it.text = model.optOutLabel
            }
            b.disclosureOptOut.let {
                it.applyTheme(themeProvider.viewFactory.textTheme)
                it.text = optOut
            }
        } ?: run {
            b.disclosureOptOutTitle.visibility = View.GONE
            b.disclosureOptOut.visibility = View.GONE
        }
    }

    companion object {
        /**
         * This key carries the swipe flag from newInstance into bindHeader through the fragment
         * arguments.
         */
        private const val DISCLOSURE_CONTENT_WAS_SWIPED_KEY = "DISCLOSURE_CONTENT.WAS_SWIPED"

        /**
         * wasSwiped defaults to false, so the header does not grab focus unless the caller asks
         * for it.
         */
        fun newInstance(wasSwiped: Boolean = false): DisclosureDetailsFragment =
            DisclosureDetailsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(DISCLOSURE_CONTENT_WAS_SWIPED_KEY, wasSwiped)
                }
            }

        // Moves the accessibility focus to the given view
        private fun moveAccessibilityFocus(view: TextView) {
            // This step requests input focus, then performs the accessibility focus action, then
            // sends the focused event so the screen reader announces the view.
            view.requestFocus()
            view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }
    }
}
