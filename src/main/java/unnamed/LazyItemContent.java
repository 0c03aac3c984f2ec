/*
 * Composes one row of a lazy list for the index it is called with. The first index and the last
 * index (itemCount - 1) get an extra modifier built from a remembered StateUpdater over
 * firstItemState or lastItemState, while middle items get none. Each row that is composed gets a
 * remembered IndexedClick that binds onItemClick to its index before ItemViews.render draws
 * itemInfo.item. Remembered values are rebuilt only when their inputs change.
 */
package unnamed;

public final class LazyItemContent extends ArityLambda implements MultiSuspendLambda {
    public final ValueState firstItemState;
    public final int itemCount;
    public final ValueState lastItemState;
    public final LazyItemData itemInfo;
    public final AnalyticSettings onItemClick;

    public LazyItemContent(int i, AnalyticSettings analyticSettings, ValueState firstState, ValueState lastState, LazyItemData itemData) {
        this.firstItemState = firstState;
        this.itemCount = i;
        this.lastItemState = lastState;
        this.itemInfo = itemData;
        this.onItemClick = analyticSettings;
        super(4);
    }

    @Override
    public final Object invoke(Object scope, Object indexArg, Object composerArg, Object changedArg) {
        androidx.compose.foundation.lazy.a itemScope = (androidx.compose.foundation.lazy.a) scope;
        int itemIndex = ((Number) indexArg).intValue();
        ComposeContext composer = (ComposeContext) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        ParamChecks.checkNotNullParameter(itemScope, "$this$items");
        // When bits 0x70 of changedFlags are clear, the caller did not say whether the index
        // changed, so the composer is asked, and 32 (changed) or 16 (same) is ORed in. Example:
        // changedFlags 0 with an unchanged index gives 16, and 16 & 0x2d1 is 16, not 144, so the
        // body below still runs.
        int flags = (changedFlags & 0x70) == 0 ? changedFlags | (((ComposeContextImpl) composer).changedInt(itemIndex) ? 32 : 16) : changedFlags;
        // Recompose unless the index is known unchanged and the composer may skip.
        if ((flags & 0x2d1) != 144 || !((ComposeContextImpl) composer).isSkipping()) {
            UiModifier modifier = EmptyUiModifier.INSTANCE;
            ComposerSentinel empty = ComposerDefaults.EMPTY;
            boolean enabled = true;
            // Index 0 is tested first, so with itemCount 1 the only item takes the first-item
            // branch and never the last-item one.
            if (itemIndex == 0) {
                ComposeContextImpl firstComposer = (ComposeContextImpl) composer;
                firstComposer.startGroup(934357912);
                firstComposer.startGroup(307237196);
                ValueState firstState = this.firstItemState;
                boolean firstChanged = firstComposer.changed(firstState);
                Object firstRemembered = firstComposer.rememberedValue();
                // The StateUpdater is rebuilt when firstItemState differs from the one seen last
                // time or when nothing is stored yet. Otherwise the stored one is reused, which
                // keeps the modifier's input stable across recompositions.
                if (firstChanged || firstRemembered == empty) {
                    firstRemembered = new StateUpdater(firstState, 4);
                    firstComposer.updateRememberedValue(firstRemembered);
                }
                AnalyticSettings firstCallback = (AnalyticSettings) firstRemembered;
                firstComposer.endGroup(false);
                modifier = androidx.compose.ui.layout.a.d(modifier, firstCallback);
                firstComposer.endGroup(false);
            } else if (itemIndex == this.itemCount - 1) {
                ComposeContextImpl lastComposer = (ComposeContextImpl) composer;
                lastComposer.startGroup(934609849);
                lastComposer.startGroup(307245323);
                ValueState lastState = this.lastItemState;
                boolean lastChanged = lastComposer.changed(lastState);
                Object lastRemembered = lastComposer.rememberedValue();
                if (lastChanged || lastRemembered == empty) {
                    lastRemembered = new StateUpdater(lastState, 5);
                    lastComposer.updateRememberedValue(lastRemembered);
                }
                AnalyticSettings lastCallback = (AnalyticSettings) lastRemembered;
                lastComposer.endGroup(false);
                modifier = androidx.compose.ui.layout.a.d(modifier, lastCallback);
                lastComposer.endGroup(false);
            } else {
                ComposeContextImpl middleComposer = (ComposeContextImpl) composer;
                // Middle items open and close an empty group, so each of the three branches has a
                // group of its own at this position.
                middleComposer.startGroup(307251009);
                middleComposer.endGroup(false);
            }
            ItemModel itemModel = (ItemModel) this.itemInfo.item;
            ComposeContextImpl itemComposer = (ComposeContextImpl) composer;
            itemComposer.startGroup(307254223);
            AnalyticSettings clickHandler = this.onItemClick;
            // enabled is always true, so this term is whether flags mark the index as changed
            // (bits 0x70 equal 32). The click is rebuilt when either the handler or the index
            // changes.
            boolean clickChanged = itemComposer.changed(clickHandler) | ((flags & 0x70) != 32 ? false : enabled);
            Object clickRemembered = itemComposer.rememberedValue();
            if (clickChanged || clickRemembered == empty) {
                clickRemembered = new IndexedClick(clickHandler, itemIndex, 3);
                itemComposer.updateRememberedValue(clickRemembered);
            }
            NoArgFunction onClick = (NoArgFunction) clickRemembered;
            itemComposer.endGroup(false);
            ItemViews.render(itemModel, androidx.compose.foundation.a.e(modifier, false, null, null, onClick, 7), itemComposer, 0);
        } else {
            ((ComposeContextImpl) composer).skipToGroupEnd();
        }
        return KotlinUnit.INSTANCE;
    }
}
