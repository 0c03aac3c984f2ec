package se.synenia.prenly.domain.model.net;

/**
 * The outcome of a request: its data on success, or the error that made it fail. A success may
 * carry null data; a failure always carries an error and never data.
 */
public class DataResult<T> {
    private final T data;
    private final Throwable error;

    protected DataResult(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public static <T> DataResult<T> success(T data) {
        return new DataResult<>(data, null);
    }

    public static <T> DataResult<T> failure(Throwable error) {
        return new DataResult<>(null, error);
    }

    /**
     * True when the request succeeded, that is when there is no error.
     */
    public boolean indicatesSuccess() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    /**
     * Null for a successful result.
     */
    public Throwable getError() {
        return error;
    }
}
