/*
 * Contract for a source that accepts a SourceObserver through subscribe.
 */
package unnamed;

public interface SubscribeSource {
    void subscribe(SourceObserver observer);
}
