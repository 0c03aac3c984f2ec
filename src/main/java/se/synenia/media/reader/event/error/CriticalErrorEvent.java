/*
 * Event object describing a critical error: the class that sent it, an untyped reason and data
 * payload, and the throwable if one exists.
 */
package se.synenia.media.reader.event.error;

public class CriticalErrorEvent {

    public final Class mSender;
    public final Object mReason;
    public final Object mData;
    public final Throwable mThrowable;

    public CriticalErrorEvent(Class sender, Object reason, Object data, Throwable throwable) {
        mSender = sender;
        mReason = reason;
        mData = data;
        mThrowable = throwable;
    }

}
