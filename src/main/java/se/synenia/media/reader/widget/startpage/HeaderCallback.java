/*
 * Serves two roles, set by how it is built. As OnDoneListener it stores the finished text in a
 * Compose MutableState<String> held in context. As FetchCallback it passes fetched text to a
 * CustomStringBuilder.Context held in context. Each cast needs context to be of the matching type.
 */
package se.synenia.media.reader.widget.startpage;

import androidx.compose.runtime.MutableState;

public final class HeaderCallback implements CustomStringBuilder.OnDoneListener, CustomStringBuilder.FetchCallback {

    public final int kind;
    public final Object context;

    public HeaderCallback(Object context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onDone(String headerValue) {
        switch (kind) {
            case 0 : ((MutableState<String>) context).setValue(headerValue);
                break;
            default:
                ((MutableState<String>) context).setValue(headerValue);
        }
    }

    @Override
    public void onFetched(String content) {
        CustomStringBuilder.Context.appendContent((CustomStringBuilder.Context)context, content);
    }
}
