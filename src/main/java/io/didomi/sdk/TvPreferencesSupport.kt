package io.didomi.sdk

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.ctv.KeyInterceptFrameLayout
import io.didomi.sdk.view.mobile.DidomiToggle

/*
 * The names the TV preferences screens call on the preferences' model and on their views, given by
 * the members that already hold the same data.
 */

/** The selected purpose's consent state; the TV purpose lists redraw the purpose on each change. */
internal val PurposesViewModel.selectedPurposeState: MutableLiveData<DidomiToggle.State>
    get() = selectedPurposeConsentState

/** The selected purpose's legitimate interest state. */
internal val PurposesViewModel.selectedPurposeSecondaryState: MutableLiveData<DidomiToggle.State>
    get() = selectedPurposeLegIntState

/** The selected purpose, as the TV purpose screens name it. */
internal val PurposesViewModel.purposeToggleState: MutableLiveData<InternalPurpose?>
    get() = selectedPurpose

internal var PurposesViewModel.bulkActionPosition: Int
    get() = getBulkActionPosition()
    set(value) = setBulkActionPosition(value)

internal var PurposesViewModel.currentPurposeIndex: Int
    get() = getCurrentPurposeIndex()
    set(value) = setCurrentPurposeIndex(value)

internal var PurposesViewModel.categoryTogglePosition: Int
    get() = getCategoryTogglePosition()
    set(value) = setCategoryTogglePosition(value)

/** Only purposes whose legitimate interest can be changed have a second toggle. */
internal fun PurposesViewModel.hasSecondaryState(purpose: InternalPurpose): Boolean = isLegIntNotEssential(purpose)

/** Reads the selected purpose's and category's states again from the pending choices. */
internal fun PurposesViewModel.refreshState() {
    refreshPurposeStates()
    refreshCategoryStates()
}

internal fun PurposesViewModel.loadCategoryState() = refreshCategoryStates()

/** Publishes the category's state, so the list showing the category redraws it. */
internal fun PurposesViewModel.setCategory(category: PurposeCategory) {
    selectedCategoryState.value = getCategoryToggleStateFor(category)
}

internal fun PurposesViewModel.buildCategoryItems(): MutableList<PageModel.Category> = buildCategoryItems2().toMutableList()

internal fun PurposesViewModel.onDialogCancelled() = closeView()

internal fun RecyclerView.focusFirstMatching(recyclerView: RecyclerView, predicate: (Int) -> Boolean) =
    recyclerView.focusFirstMatching(isTitlePosition = predicate)

internal fun RecyclerView.installAccessibilityDelegate(recyclerView: RecyclerView) =
    recyclerView.installAccessibilityDelegate()

internal fun installArrowKeyNavigation(
    root: KeyInterceptFrameLayout,
    recyclerViewProvider: () -> RecyclerView?,
    firstItemNavigationThreshold: Int
) = root.installArrowKeyNavigation(recyclerViewProvider, firstItemNavigationThreshold)

internal fun Context.isTouchExplorationEnabled(): Boolean = isTouchExplorationEnabled

internal val PageModel.Category.title: String get() = name
internal val PageModel.Category.subtitle: String get() = requiredText
internal val PageModel.Purpose.title: String get() = name
internal val PageModel.Purpose.subtitle: String get() = statusText
internal val PageModel.Description.text: String get() = description
internal val PageModel.Section.text: String get() = title
internal val PageModel.AdditionalDataProcessingHeader.text: String get() = description
internal val PageModel.AdditionalDataProcessingItem.text: String get() = title
internal val PageModel.AdditionalDataProcessingItem.index: Int get() = position
internal val PageModel.AdditionalDataProcessingItem.dataProcessing: DataProcessing get() = model
internal val PageModel.SdkStorageDisclosureItem.text: String get() = title

internal fun View.applyAccessibilityState(contentDescription: String) = applyAccessibilityState(label = contentDescription)

internal fun View.configureAccessibility(label: String) = applyAccessibilityState(label = label)

@JvmName("isListAtTop")
internal fun isAtTop(recyclerView: RecyclerView): Boolean = recyclerView.isAtTop

@JvmName("isListAtBottom")
internal fun isAtBottom(recyclerView: RecyclerView): Boolean = recyclerView.isAtBottom

internal fun RecyclerView.isAtTop(): Boolean = isAtTop

internal fun RecyclerView.isAtBottom(): Boolean = isAtBottom

internal typealias TVPurposeDetailViewHolder = RecyclerView.ViewHolder

internal val ListItem3.itemId: Long get() = getItemId()

internal fun PurposesViewModel.getPurposeDetailItems(): MutableList<ListItem3> = buildPurposeDetailsList()

/** Focuses the first row that [isHeader] accepts, as [focusFirstMatching] does. */
internal fun RecyclerView.requestFocusOnFirstItem(isHeader: (Int) -> Boolean) = focusFirstMatching(isTitlePosition = isHeader)

/** Keeps the purpose's state as the detail screen opens. */
internal fun PurposesViewModel.setPurposeVendor(purpose: InternalPurpose) = setPurposeSelection(purpose)

internal fun ViewAccessibility.requestAccessibilityFocus(view: View) = view.requestAccessibilityFocus()

internal val StorageDisclosureViewModel.title: String get() = getStorageDisclosureTitle()

internal val StorageDisclosureViewModel.description: String get() = getStorageDisclosureDescription()

/** Announces the text view as its own label. */
internal fun TextView.applyAccessibility() = applyAccessibilityState(label = text.toString())

internal val ListItem2.typeIdLong: Long get() = getTypeIdLong()

/** Shows the vendors of the purpose for the given legal basis. */
internal fun IabVendorsItemsProvider.setup(purpose: InternalPurpose, infoType: DisplayItemType) = showPurpose(purpose, infoType)

/** The TV purposes list's additional data processing rows. */
internal typealias TextItemViewHolder3 = AdditionalDataProcessingViewHolder

/** The TV purpose lists' bulk toggle row. */
internal typealias BulkViewHolder = BulkItemViewHolder

internal val PageModel.Bulk.title: String get() = actionDescription
internal val PageModel.Bulk.status: String get() = stateDescription
