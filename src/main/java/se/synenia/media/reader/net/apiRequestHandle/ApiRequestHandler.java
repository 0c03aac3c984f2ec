package se.synenia.media.reader.net.apiRequestHandle;

import se.synenia.media.reader.utils.RepositoryFactory;

/**
 * Helper to handle asynchronous request to synenia api.
 * Delegates to default RepositoryFactory instance.
 */
@Deprecated()
public class ApiRequestHandler {

    /**
     * Fetches the repository on each call rather than keeping it.
     */
    public static void postRequest(Runnable runnable) {
        RepositoryFactory.INSTANCE.obtainRepo().postRequest(runnable);
    }

}
