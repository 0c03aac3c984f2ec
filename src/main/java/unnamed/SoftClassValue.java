/*
 * Gives each class its own SoftValueHolder, created with a soft reference to null when ClassValue
 * first computes the value for that class.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftClassValue extends ClassValue {
    @Override
    public final Object computeValue(Class type) {
        Intrinsics.checkNotNullParameter(type, "type");

        SoftValueHolder holder = new SoftValueHolder();
        holder.reference = new SoftReference<>(null);
        return holder;
    }
}
