/*
 * Supplies one issue field by kind, each read from the wrapped SingleIssueStringBuilder through
 * its static helpers: 0 gives the issue name, 1 its label, and any other value the article count
 * text.
 */
package se.synenia.media.reader.widget.startpage;

public final class IssueTextProvider implements CustomStringBuilder.TextProvider {

    public final int kind;


    public final SingleIssueStringBuilder builder;

    public IssueTextProvider(SingleIssueStringBuilder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final String content() {
        switch (kind) {
            case 0 : return SingleIssueStringBuilder.issueName(builder);
            case 1 :
                return SingleIssueStringBuilder.issueLabel(builder);
            default: return SingleIssueStringBuilder.articleCountText(builder);
        }
    }
}
