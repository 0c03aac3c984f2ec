/*
 * One-argument function object whose behaviour is chosen by an integer selector in a single
 * switch. The static instances cover selectors 0 to 27, and case 28 or the default branch is
 * reached only through the constructors with other selectors. Many cases convert, in matching
 * pairs, between packed 64-bit values and the two-float pj, the one-float oj or the four-field rj,
 * some losing precision through rounding, truncation or clamping. The remaining cases are
 * predicates, identity functions and small accessors over descriptor and type objects.
 */
package unnamed;

import java.util.List;

public final class ConversionFunction extends fq3 implements el2 {
    public static final ConversionFunction INVOKE_CALLBACK = new ConversionFunction(1, 0);
    public static final ConversionFunction ENTRY_COUNT = new ConversionFunction(1, 1);
    public static final ConversionFunction CALLABLE_IDENTITY = new ConversionFunction(1, 2);
    public static final ConversionFunction OVERRIDABLE_IDENTITY = new ConversionFunction(1, 3);
    public static final ConversionFunction MEMBER_IDENTITY = new ConversionFunction(1, 4);
    public static final ConversionFunction NOT_EXCLUDED_DESCRIPTOR = new ConversionFunction(1, 5);
    public static final ConversionFunction TYPE_PARAMETERS = new ConversionFunction(1, 6);
    public static final ConversionFunction HAS_WRAPPED_CLASSIFIER = new ConversionFunction(1, 7);
    public static final ConversionFunction HAS_CLASSIFIER = new ConversionFunction(1, 8);
    public static final ConversionFunction PACKED_FLOATS_TO_VECTOR = new ConversionFunction(1, 9);
    public static final ConversionFunction VECTOR_TO_PACKED_FLOATS = new ConversionFunction(1, 10);
    public static final ConversionFunction FLOAT_BOX_TO_VECTOR = new ConversionFunction(1, 11);
    public static final ConversionFunction VECTOR_TO_FLOAT_BOX = new ConversionFunction(1, 12);
    public static final ConversionFunction FLOAT_TO_VECTOR = new ConversionFunction(1, 13);
    public static final ConversionFunction VECTOR_TO_FLOAT = new ConversionFunction(1, 14);
    public static final ConversionFunction PACKED_INTS_TO_VECTOR = new ConversionFunction(1, 15);
    public static final ConversionFunction VECTOR_TO_PACKED_INTS = new ConversionFunction(1, 16);
    public static final ConversionFunction NON_NEGATIVE_INTS_TO_VECTOR = new ConversionFunction(1, 17);
    public static final ConversionFunction VECTOR_TO_NON_NEGATIVE_INTS = new ConversionFunction(1, 18);
    public static final ConversionFunction INT_TO_VECTOR = new ConversionFunction(1, 19);
    public static final ConversionFunction VECTOR_TO_INT = new ConversionFunction(1, 20);
    public static final ConversionFunction PACKED_POINT_TO_VECTOR = new ConversionFunction(1, 21);
    public static final ConversionFunction VECTOR_TO_PACKED_POINT = new ConversionFunction(1, 22);
    public static final ConversionFunction BOUNDS_TO_VECTOR = new ConversionFunction(1, 23);
    public static final ConversionFunction VECTOR_TO_BOUNDS = new ConversionFunction(1, 24);
    public static final ConversionFunction PACKED_EXTENT_TO_VECTOR = new ConversionFunction(1, 25);
    public static final ConversionFunction VECTOR_TO_PACKED_EXTENT = new ConversionFunction(1, 26);
    public static final ConversionFunction SIMPLE_CLASS_NAME = new ConversionFunction(1, 27);

    public final int selector;

    public ConversionFunction(int arity, int selector) {
        super(arity);
        this.selector = selector;
    }

    /**
     * The source argument is ignored; arity is fixed at 1 and only the selector is kept.
     */
    public ConversionFunction(he1 source, int selector) {
        super(1);
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object param) {
        switch (this.selector) {
            // Runs the callback for its side effect and returns the shared ml7.a value.
            case 0:
                {
                    ((cl2) param).invoke();
                    return ml7.a;
                }
            case 1:
                {
                    // Returns the size of the list held in the argument's d field, boxed as an
                    // Integer.
                    mk5 it = (mk5) param;
                    m83.m(it, "it");
                    return Integer.valueOf(it.d.size());
                }
            // Cases 2 to 4 return their argument unchanged and differ only in the type they cast
            // to, so an argument of the wrong type fails with ClassCastException.
            case 2:
                {
                    dg0 $this$selectMostSpecificInEachOverridableGroup = (dg0) param;
                    m83.m($this$selectMostSpecificInEachOverridableGroup, "$this$selectMostSpecificInEachOverridableGroup");
                    return $this$selectMostSpecificInEachOverridableGroup;
                }
            case 3:
                {
                    zm6 $this$selectMostSpecificInEachOverridableGroup = (zm6) param;
                    m83.m($this$selectMostSpecificInEachOverridableGroup, "$this$selectMostSpecificInEachOverridableGroup");
                    return $this$selectMostSpecificInEachOverridableGroup;
                }
            case 4:
                {
                    ki5 $this$selectMostSpecificInEachOverridableGroup = (ki5) param;
                    m83.m($this$selectMostSpecificInEachOverridableGroup, "$this$selectMostSpecificInEachOverridableGroup");
                    return $this$selectMostSpecificInEachOverridableGroup;
                }
            // True for anything that is not an x21.
            case 5:
                {
                    ee1 it = (ee1) param;
                    m83.m(it, "it");
                    return Boolean.valueOf(!(it instanceof x21));
                }
            case 6:
                {
                    ee1 it = (ee1) param;
                    m83.m(it, "it");
                    dg0 callable = (dg0) it;
                    List typeParameters = callable.getTypeParameters();
                    m83.l(typeParameters, "it as CallableDescriptor).typeParameters");
                    return ts0.G0(typeParameters);
                }
            // True only when the type's classifier is an hi7 whose l_3() result is an om1.
            case 7:
                {
                    ep3 type = (qm7) param;
                    m83.m(type, "it");
                    ip0 classifier = type.s0().a();
                    return Boolean.valueOf(classifier != null && classifier instanceof hi7 && ((hi7) classifier).l_3() instanceof om1);
                }
            // Broader than case 7: any om1 or hi7 classifier passes.
            case 8:
                {
                    ep3 type = (qm7) param;
                    m83.m(type, "it");
                    ip0 classifier = type.s0().a();
                    return Boolean.valueOf(classifier != null && (classifier instanceof om1 || classifier instanceof hi7));
                }
            case 9:
                {
                    // High 32 bits hold the first float, low 32 bits the second
                    long packed = ((mr1) param).a;
                    // The int cast keeps the low 32 bits after the shift, so the sign-extending >>
                    // does no harm; for example 0x3F80000040000000 unpacks to (1.0, 2.0).
                    return new pj(Float.intBitsToFloat((int) (packed >> 32)), Float.intBitsToFloat((int) (packed & 0xffffffffL)));
                }
            case 10:
                {
                    pj vector = (pj) param;
                    // Masking the second float's bits with 0xffffffffL stops sign extension.
                    // Without it, a negative b such as -1.0 (0xBF800000) would fill the high word
                    // with ones and wipe out a.
                    long longValue = (long) Float.floatToRawIntBits(vector.a) << 32 | Float.floatToRawIntBits(vector.b) & 0xffffffffL;
                    return new mr1(longValue);
                }
            case 11:
                {
                    // Cases 11 and 12 copy the single float between kr1 and oj unchanged.
                    return new oj(((kr1) param).a);
                }
            case 12:
                {
                    return new kr1(((oj) param).a);
                }
            case 13:
                {
                    // Cases 13 and 14 box and unbox a plain float through oj.
                    float value = ((Number) param).floatValue();
                    return new oj(value);
                }
            case 14:
                {
                    return Float.valueOf(((oj) param).a);
                }
            case 15:
                {
                    long packed = ((s63) param).a;
                    // Same split as case 9, except the halves are read as ints rather than as
                    // float bits.
                    return new pj((int) (packed >> 32), (int) (packed & 0xffffffffL));
                }
            case 16:
                {
                    pj pjVar = (pj) param;
                    // Math.round rounds halves upward, so (2.5, -2.5) becomes (3, -2) before
                    // packing. The mask on y keeps a negative y from overwriting x's high word.
                    int x = Math.round(pjVar.a);
                    int y = Math.round(pjVar.b);

                    long result = ((long) x << 32) | (y & 0xFFFFFFFFL);
                    return new s63(result);
                }
            case 17:
                {
                    // Same unpacking as case 15, for a73 values.
                    long packed = ((a73) param).a;
                    return new pj((int) (packed >> 32), (int) (packed & 0xffffffffL));
                }
            case 18:
                {
                    pj pjVar = (pj) param;
                    int left = Math.round(pjVar.a);
                    int right = Math.round(pjVar.b);

                    // Negative components are clamped to zero
                    int value = left < 0 ? 0 : left;
                    // Example: (-3.4, 5.6) rounds to (-3, 6) and clamps to (0, 6), so unpacking
                    // through case 17 gives (0, 6), not the original vector.
                    long result = ((value & 0xFFFFFFFFL) << 32) | ((right >= 0 ? right : 0) & 0xFFFFFFFFL);
                    return new a73(result);
                }
            case 19:
                {
                    // Converting int to float can lose precision above 2^24; for example 16777217
                    // becomes 16777216.
                    int value = ((Number) param).intValue();
                    return new oj(value);
                }
            case 20:
                {
                    // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2, unlike the
                    // rounding in case 16.
                    return (int) ((oj) param).a;
                }
            case 21:
                {
                    // Cases 21/22 and 25/26 repeat the float-bit packing of cases 9 and 10 for nu4
                    // and cp6.
                    long packed = ((nu4) param).a;
                    return new pj(Float.intBitsToFloat((int) (packed >> 32)), Float.intBitsToFloat((int) (packed & 0xffffffffL)));
                }
            case 22:
                {
                    pj $this$toUnpackedLong = (pj) param;
                    long packed = (long) Float.floatToRawIntBits($this$toUnpackedLong.a) << 32 | Float.floatToRawIntBits($this$toUnpackedLong.b) & 0xffffffffL;
                    return new nu4(packed);
                }
            case 23:
                {
                    // Cases 23 and 24 copy the four fields a to d between lv5 and rj in the same
                    // order.
                    lv5 it = (lv5) param;
                    return new rj(it.a, it.b, it.c, it.d);
                }
            case 24:
                {
                    rj it = (rj) param;
                    return new lv5(it.a, it.b, it.c, it.d);
                }
            case 25:
                {
                    long packed = ((cp6) param).a;
                    return new pj(Float.intBitsToFloat((int) (packed >> 32)), Float.intBitsToFloat((int) (packed & 0xffffffffL)));
                }
            case 26:
                {
                    pj vector = (pj) param;
                    long packed = (long) Float.floatToRawIntBits(vector.a) << 32 | Float.floatToRawIntBits(vector.b) & 0xffffffffL;
                    return new cp6(packed);
                }
            case 27:
                {
                    // Uses the runtime class, so a subclass of o11 reports its own simple name
                    // rather than o11.
                    o11 it = (o11) param;
                    m83.m(it, "it");
                    return it.getClass().getSimpleName();
                }
            // Always returns null, though the cast still rejects an argument that is not a kp3.
            case 28:
                {
                    kp3 it = (kp3) param;
                    return null;
                }
            // Catches every selector above 28 and any negative one, returning the shared vs6.i0
            // value for any to0.
            default:
                {
                    to0 it = (to0) param;
                    m83.m(it, "it");
                    return vs6.i0;
                }
        }
    }
}
