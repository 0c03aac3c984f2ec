package unnamed;

import se.synenia.media.reader.widget.DotIndicator;

/** An end action of a view animation, chosen by id: 14 fades a DotIndicator in. */
public final class FadeInAction implements Runnable {
    private final Object target;
    private final int id;

    public FadeInAction(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 14) {
            DotIndicator.fadeIn((DotIndicator) target);
        }
    }
}
