/*
 * Implements cl2 so that invoke returns the result of a renderItem helper chosen by kind. Kind 0
 * casts context to jw3 for WebContentComponentKt$RenderItemsInlineLayout$3$1. Any other kind casts
 * it to ht3 for WebContentComponentKt$RenderItemsMultiLineLayout$1$3$1. Both helpers also receive
 * item.
 */
package se.synenia.media.reader.widget.startpage;

import unnamed.cl2;
import unnamed.gk4;
import unnamed.ht3;
import unnamed.jw3;
import unnamed.lc6;

public final class LayoutSupplier implements cl2 {
    public final int kind;
    public final lc6 context;
    public final gk4 item;

    public LayoutSupplier(lc6 context, gk4 item, int kind) {
        this.kind = kind;
        this.context = context;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 : return WebContentComponentKt$RenderItemsInlineLayout$3$1.renderItem((jw3) context, item);
            default:
                return WebContentComponentKt$RenderItemsMultiLineLayout$1$3$1.renderItem((ht3) context, item);
        }
    }
}
