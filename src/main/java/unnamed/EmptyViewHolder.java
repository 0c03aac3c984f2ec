/*
 * ViewPagerBase subclass with no members of its own, exposed as one shared INSTANCE.
 */
package unnamed;

public final class EmptyViewHolder extends ViewHolderBase {
    public static final EmptyViewHolder INSTANCE = new EmptyViewHolder();
}
