/*
 * Supplies header text by kind: kind 0 reads the header title part from a
 * CarouselComponentModel.Data context, and any other kind returns a String context unchanged
 * through titleText.
 */
package se.synenia.media.reader.widget.startpage;

public final class HeaderTextProvider implements CustomStringBuilder.TextProvider {

    public final int kind;
    public final Object context;


    public HeaderTextProvider(Object context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final String content() {
        switch (kind) {
            case 0: return ((CarouselComponentModel.Data) context).getHeaderTitlePart();
            default : return SingleIssueStringBuilder.titleText((String) context);
        }
    }
}
