/*
 * Builds, during composition, a modifier that attaches a nested-scroll connection to the receiving
 * UiModifier. It remembers a float offset starting at 0 and a visibility state starting at
 * BarVisibility.Show, and hands both to ScrollThresholdConnection together with the threshold and
 * the onScroll callback. As a result, that state outlives recompositions and is shared with the
 * connection.
 */
package unnamed;

public final class NestedScrollModifierFactory implements ThreeArgFunction {
    public final float threshold;
    public final AnalyticSettings onScroll;

    public NestedScrollModifierFactory(float threshold, AnalyticSettings analyticSettings) {
        this.threshold = threshold;
        this.onScroll = analyticSettings;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        UiModifier modifier = (UiModifier) receiver;
        ComposeContext composer = (ComposeContext) composerArg;
        ((Integer) changedArg).getClass();
        ParamChecks.checkNotNullParameter(modifier, "$this$composed");
        ComposeContextImpl composerImpl = (ComposeContextImpl) composer;
        composerImpl.startGroup(-2018586318);
        // Each rememberedValue call reads the next remembered slot in this group, so the offset,
        // visibility and connection steps must keep this order on every composition.
        Object offsetValue = composerImpl.rememberedValue();
        ComposerSentinel empty = ComposerDefaults.EMPTY;
        if (offsetValue == empty) {
            offsetValue = new FloatState(0.0f);
            composerImpl.updateRememberedValue(offsetValue);
        }
        FloatState offsetState = (FloatState) offsetValue;
        Object visibilityValue = composerImpl.rememberedValue();
        if (visibilityValue == empty) {
            visibilityValue = StateFactory.mutableStateOf(BarVisibility.Show);
            composerImpl.updateRememberedValue(visibilityValue);
        }
        ValueState visibilityState = (ValueState) visibilityValue;
        float f = this.threshold;
        boolean thresholdChanged = composerImpl.changedFloat(f);
        Object connectionValue = composerImpl.rememberedValue();
        // The scroll connection is rebuilt whenever the threshold changes.
        if (thresholdChanged || connectionValue == empty) {
            connectionValue = new ScrollThresholdConnection(f, this.onScroll, offsetState, visibilityState);
            composerImpl.updateRememberedValue(connectionValue);
        }
        UiModifier result = androidx.compose.ui.input.nestedscroll.a.a(modifier, (ScrollThresholdConnection) connectionValue, null);
        // Closes the group opened by startGroup above, so the two calls must stay paired on every
        // path.
        composerImpl.endGroup(false);
        return result;
    }
}
