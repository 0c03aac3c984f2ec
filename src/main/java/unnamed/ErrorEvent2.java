/*
 * A ResultState carrying one ErrorInfo and compared by it alone: two instances are equal when
 * their errors are equal, and the hash and the text form also come only from the error.
 */
package unnamed;

public final class ErrorEvent2 extends ResultState {
    public final ErrorInfo error;

    public ErrorEvent2(ErrorInfo error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ErrorEvent2) && this.error.equals(((ErrorEvent2) obj).error);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(error=" + this.error + ")";
    }
}
