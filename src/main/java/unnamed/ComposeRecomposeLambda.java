/*
 * Two-argument callable that re-invokes one of two functions with arguments stored at
 * construction. The selector is fixed by which constructor ran: 0 calls q78.g and 1 calls cx3.f.
 * Both paths pass the stored flags, with bit 0 set, through wc1.U and return ml7.a.
 */
package unnamed;

public final class ComposeRecomposeLambda extends fq3 implements sl2 {
    public final int selector;
    public final Object content;
    public final Object state;
    public final boolean enabled;
    public final int changedFlags;

    public ComposeRecomposeLambda(lf4 content, cl2 state, boolean enabled, int changedFlags) {
        super(2);
        this.selector = 0;
        this.content = content;
        this.state = state;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selector = this.selector;
        vx0 composer = (vx0) composerArg;
        ((Number) changedArg).intValue();
        switch (selector) {
            case 0:
                {
                    lf4 contentValue = (lf4) this.content;
                    cl2 stateValue = (cl2) this.state;
                    int flags = wc1.U(changedFlags | 1);
                    q78.g(contentValue, stateValue, enabled, composer, flags);
                    return ml7.a;
                }
            // Only the second constructor reaches this branch, with selector 1, and its argument
            // order differs from the first constructor's.
            default:
                {
                    v26 contentValue = (v26) this.content;
                    w77 stateValue = (w77) this.state;
                    int flags = wc1.U(changedFlags | 1);
                    cx3.f(enabled, contentValue, stateValue, composer, flags);
                    return ml7.a;
                }
        }
    }

    public ComposeRecomposeLambda(boolean enabled, v26 content, w77 state, int changedFlags) {
        super(2);
        this.selector = 1;
        this.enabled = enabled;
        this.content = content;
        this.state = state;
        this.changedFlags = changedFlags;
    }
}
