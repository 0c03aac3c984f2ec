/*
 * Supplies one of three texts from group by kind, each taken from the matching
 * TitleGroupComponentKt$resolveComponentHeader$1$1 helper: 0 gives the primary text, 1 the
 * secondary text, and any other value the tertiary text.
 */
package se.synenia.media.reader.widget.startpage;

import unnamed.ll3;

public final class TitleGroupTextProvider implements CustomStringBuilder.TextProvider {
    public final int kind;
    public final ll3 group;

    public TitleGroupTextProvider(ll3 group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    public final String content() {
        switch (kind) {
            case 0:return TitleGroupComponentKt$resolveComponentHeader$1$1.primaryText(group);
            case 1:return TitleGroupComponentKt$resolveComponentHeader$1$1.secondaryText(group);
            default:return TitleGroupComponentKt$resolveComponentHeader$1$1.tertiaryText(group);
        }
    }
}
