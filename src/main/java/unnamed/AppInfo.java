/*
 * Value holder for a single name: equality, hash and text form all depend on that name alone, and
 * toString always reports version=null.
 */
package unnamed;

public final class AppInfo {
    public final String name;

    public AppInfo(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AppInfo) {
                AppInfo other = (AppInfo) o;
                if (java.util.Objects.equals(name, other.name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * A null name hashes to 0; otherwise the result is the name's hash times 31, so "a" (hash 97)
     * gives 3007.
     */
    @Override
    public final int hashCode() {
        String str = this.name;
        return (str == null ? 0 : str.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "App(name=" + name + ", version=null)";
    }
}
