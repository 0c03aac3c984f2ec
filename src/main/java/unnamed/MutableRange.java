/*
 * Holds a mutable pair of ints, start and end, together with a kind code that selects how toString
 * formats them. The clamp methods pass in-range indices to ClampHelper and return out-of-range
 * indices unchanged.
 */
package unnamed;

public final class MutableRange implements IndexClamp {
    /**
     * Shared instance whose start, end and kind are all 0; its start and end fields stay
     * assignable.
     */
    public static final MutableRange EMPTY = new MutableRange(0, 0, 0);
    public final int kind;

    public int start;
    public int end;

    @Override
    public int clampIndexForward(int index) {
        // Only indices from 0 through end are passed to ClampHelper, and any other index is
        // returned as it is. For example, with end 5, index 7 returns 7 and index -2 returns -2.
        if (index >= 0 && index <= this.end) {
            return ClampHelper.clampForward(index, this.start, index);
        }
        return index;
    }

    @Override
    public int clampIndexBackward(int index) {
        // Mirrors the forward check, but tests against start. For example, with start 3, indices 0
        // through 3 go to ClampHelper, while index 4 or -1 is returned unchanged.
        if (index >= 0 && index <= this.start) {
            return ClampHelper.clampBackward(index, this.end, index);
        }
        return index;
    }

    @Override
    public String toString() {
        // Kind 0 prints start as the position and end as the length; kind 2 prints start and end.
        // Any other kind, including 1, falls back to Object.toString.
        switch (kind) {
            case 0:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(MutableRange.class.getSimpleName()).append("[position = ").append(this.start).append(", length = ");
                return FactoryInstanceHelper.formatPosition(stringBuilder, this.end, "]");
            case 2:
                StringBuilder stringBuilder2 = new StringBuilder("MutableRange(start=");
                stringBuilder2.append(this.start).append(", end=");
                return FactoryInstanceHelper.formatRange(stringBuilder2, this.end, ')');
            default:
                return super.toString();
        }
    }

    public MutableRange(int kind) {
        this.kind = kind;
    }

    public MutableRange(int start, int end, int kind) {
        this.kind = kind;
        this.start = start;
        this.end = end;
    }
}
