package unnamed;

/**
 * Holds the app's one {@link AppUpdateComponent}; null until it is first built. Callers lock on
 * this class while they check and set it.
 */
public final class AppUpdateComponentHolder {
    public static AppUpdateComponent component;

    private AppUpdateComponentHolder() {
    }
}
