package se.synenia.prenly.domain.model.net;

/**
 * The outcome of a request whose success carries no data: nothing on success, the error that made
 * it fail otherwise.
 */
public class ApiEmptyResponse {
    private final Throwable error;

    private ApiEmptyResponse(Throwable error) {
        this.error = error;
    }

    public static ApiEmptyResponse success() {
        return new ApiEmptyResponse(null);
    }

    public static ApiEmptyResponse failure(Throwable error) {
        return new ApiEmptyResponse(error);
    }

    /**
     * True when the request succeeded, that is when there is no error.
     */
    public boolean indicatesSuccess() {
        return error == null;
    }

    /**
     * Null for a successful response.
     */
    public Throwable getError() {
        return error;
    }
}
