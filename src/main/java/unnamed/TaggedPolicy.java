/*
 * Gathers many unrelated small behaviors behind one class. A kind tag is fixed at construction,
 * the shared instances use kinds 0, 1 and 2, and only toString reads the tag. Most interface
 * methods return fixed answers or are empty callbacks, while a few register interceptors on an
 * ApiClient pipeline. The static helpers work independently: signed table interpolation,
 * conversion of epoch milliseconds or seconds to a clamped Timestamp, and a map put that skips
 * nulls.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class TaggedPolicy implements EqualityPolicy, ScaleComputer, MenuCallback, HorizontalArranger, LoaderFactory,
		ActivityAttachListener, VisibilityReporter, TypeHolder, ByteRangeCopier, AsyncTransform, MemberCollector,
		ClientPlugin, PluginKeyHolder, ClientInstaller, QuotingRule, ItemPredicate, PluginBuilder, ConfigurablePlugin {
	public static final TaggedPolicy KIND_ZERO = new TaggedPolicy(0);
	public static final TaggedPolicy KIND_ONE = new TaggedPolicy(1);
	public static final TaggedPolicy KIND_TWO = new TaggedPolicy(2);
	public static final DefaultState DEFAULT_INSTANCE = new DefaultState();

	public final int kind;

	public TaggedPolicy(int i) {
		this.kind = i;
	}

	public static final String boolToBit(boolean z) {
		return z ? "1" : "0";
	}

	/**
	 * Interpolates linearly over ascending keys by the absolute value of f, then restores the
	 * sign. With keys {1, 2} and values {10, 30}, f = -1.5 gives -20, f = 0.5 gives 5 from the
	 * origin, and f = 3 gives 30 / 2 * 3 = 45.
	 */
	public static final float lerpByTable(float f, float[] keys, float[] values) {
		float absValue = Math.abs(f);
		float sign = Math.signum(f);
		int searchIndex = Arrays.binarySearch(keys, absValue);
		if (searchIndex >= 0) {
			return sign * values[searchIndex];
		}
		// On a miss binarySearch returns -(insertion point) - 1, so this is the index of the last
		// key below absValue, or -1 below the first key.
		int lowerIndex = (-(searchIndex + 1)) - 1;
		// Past the last key the result follows the line through the origin and the last entry; a
		// zero last key gives 0.
		if (lowerIndex >= keys.length - 1) {
			float lastKey = keys[keys.length - 1];
			float lastValue = values[keys.length - 1];
			return lastKey == 0.0f ? 0.0f : (lastValue / lastKey) * f;
		}
		// Below the first key the table is interpolated from the origin.
		float lowerKey = lowerIndex == -1 ? 0.0f : keys[lowerIndex];
		float lowerValue = lowerIndex == -1 ? 0.0f : values[lowerIndex];
		float upperKey = keys[lowerIndex + 1];
		float upperValue = values[lowerIndex + 1];
		// The fraction is clamped to [0, 1] and is 0 for equal neighbouring keys, which avoids a
		// division by zero.
		return ((upperValue - lowerValue) * Math.max(0.0f, Math.min(1.0f, lowerKey == upperKey ? 0.0f : (absValue - lowerKey) / (upperKey - lowerKey))) + lowerValue) * sign;
	}

	public static final void putIfNotNull(Map map, Integer num, Object obj) {
		if (obj == null) {
			return;
		}
		map.put(num, obj);
	}

	public static Timestamp fromEpochMillis(long millis) {
		int nanos;
		// Floor division and floor modulo by 1000.
		long seconds = millis / 1000L;
		// XOR with the positive divisor is negative only for negative millis, where truncation
		// leaves the quotient one too high. For -1500 ms, seconds goes from -1 to -2 and the
		// remainder from -500 to 500, giving 500000000 nanos.
		if ((millis ^ 1000L) < 0L && seconds * 1000L != millis) {
			seconds--;
		}
		long remainder = millis % 1000;
		if (remainder < 0) {
			remainder += 1000;
		}
		nanos = (int) (remainder * 1000000);
		// Out-of-range seconds clamp to Timestamp.MIN or Timestamp.MAX instead of failing.
		if (seconds < -31557014167219200L) {
			return Timestamp.MIN;
		}
		if (seconds > 31556889864403199L) {
			return Timestamp.MAX;
		}
		return fromEpochSeconds(seconds, nanos);
	}

	/**
	 * Whole seconds inside nanoAdjustment are carried into seconds, so (5, -1) gives 4 seconds
	 * plus 999999999 nanos.
	 */
	public static Timestamp fromEpochSeconds(long seconds, long nanoAdjustment) {
		// Floor division and floor modulo by one billion.
		long extraSeconds = nanoAdjustment / 1000000000L;
		if ((nanoAdjustment ^ 1000000000L) < 0L && extraSeconds * 1000000000L != nanoAdjustment) {
			extraSeconds--;
		}
		long nanos = nanoAdjustment % 1000000000;
		if (nanos < 0) {
			nanos += 1000000000;
		}
		long totalSeconds = seconds + extraSeconds;
		// Overflow of the addition.
		if ((seconds ^ totalSeconds) < 0L && (extraSeconds ^ seconds) >= 0L) {
			// If both operands have one sign and the sum has the other, the addition overflowed;
			// the sign of seconds picks the end to clamp to.
			if (seconds > 0) {
				return Timestamp.MAX;
			}
			return Timestamp.MIN;
		}
		if (totalSeconds < -31557014167219200L) {
			return Timestamp.MIN;
		}
		if (totalSeconds > 31556889864403199L) {
			return Timestamp.MAX;
		}
		return new Timestamp(totalSeconds, (int) nanos);
	}

	@Override
	public void onAttach(FragmentActivity fragmentActivity) {
	}

	@Override
	public void onStateChanged(MenuModel menu, boolean z) {
	}

	@Override
	public boolean test(Object obj) {
		return true;
	}

	@Override
	public void validate(MemberDescriptor descriptor) {
	}

	@Override
	public void collect(ClassScope scope, ArrayList list) {
	}

	@Override
	public boolean isEnabled(MenuModel menu) {
		return false;
	}

	@Override
	public void arrange(DensityScale density, int totalSize, int[] sizes, LayoutDir direction, int[] outPositions) {
		if (direction == LayoutDir.Ltr) {
			LinePlacement.placeAtEnd(totalSize, sizes, outPositions, false);
		} else {
			LinePlacement.placeAtStart(sizes, outPositions, true);
		}
	}

	@Override
	public long computeScaleFactor(long srcSize, long dstSize) {
		// The horizontal ratio is used for both axes.
		float scale = Float.intBitsToFloat((int) (dstSize >> 32)) / Float.intBitsToFloat((int) (srcSize >> 32));
		// The ratio's raw float bits fill both halves; the mask stops the low half from
		// sign-extending over the high half.
		long packed = ((long) Float.floatToRawIntBits(scale) << 32) | (4294967295L & Float.floatToRawIntBits(scale));
		int stable = PackedScale.STABLE;
		return packed;
	}

	@Override
	public ElementType getType() {
		throw new IllegalStateException("This method should not be called");
	}

	@Override
	public byte[] copyRange(int offset, byte[] bytes, int length) {
		return Arrays.copyOfRange(bytes, offset, length + offset);
	}

	@Override
	public String toString() {
		// Only kinds 0 and 6 have names, so the shared instances of kinds 1 and 2 use
		// Object.toString.
		switch (this.kind) {
			case 0:
				return "StructuralEqualityPolicy";
			case 6:
				return "Arrangement#End";
			default:
				return super.toString();
		}
	}

	@Override
	public boolean areEqual(Object first, Object second) {
		return NullChecks.areEqual(first, second);
	}

	@Override
	public PendingResult wrap(Object obj) {
		return PendingResults.completed(Boolean.TRUE);
	}

	@Override
	public AttrKey getKey() {
		return RequestPlugin.KEY;
	}

	@Override
	public Object create(ConfigBlock block) {
		block.invoke(new IndexedAction(24));
		return new RequestPlugin();
	}

	@Override
	public void install(Object obj, ApiClient scope) {
		RequestPlugin plugin = (RequestPlugin) obj;
		NullChecks.checkParameter(plugin, "plugin");
		NullChecks.checkParameter(scope, "scope");
		scope.requestPipeline.intercept(PipelinePhases.BEFORE_SEND, new InstallInterceptor(plugin, scope, null, 1));
	}

	@Override
	public ItemLoader build(LoaderRegistry registry) {
		return new LambdaLoader(new IndexedAction(9), 0);
	}

	@Override
	public boolean needsQuoting(String str) {
		if (str == null) {
			return false;
		}
		int length = str.length();
		if (length == 0) {
			return true;
		}
		// trim returns the same instance when nothing is trimmed, so a reference comparison
		// detects leading or trailing whitespace.
		if (str.trim() != str) {
			return true;
		}
		char first = str.charAt(0);
		// Quoting is also needed for a leading digit or minus, and for any whitespace, control,
		// special or reserved character or reserved word.
		if ((first >= '0' && first <= '9') || first == '-') {
			return true;
		}
		for (int i = 0; i < length; i++) {
			char ch = str.charAt(i);
			if (ch == '\r' || ch == '\n' || ch == '\t' || ch == ' ') {
				return true;
			}
			if (TextChars.isSpecialChar(ch)) {
				return true;
			}
			if (ch == '\b' || ch == '\f' || ch == '\n' || TextChars.isReservedChar(ch)) {
				return true;
			}
		}
		if (TextChars.isReservedWord(str)) {
			return true;
		}
		return false;
	}

	@Override
	public void attach(ApiClient client, ClientAttachment attachment) {
		AttachConfig config = (AttachConfig) attachment;
		NullChecks.checkParameter(client, "client");
		client.receivePipeline.intercept(PipelinePhases.AFTER_RECEIVE, new AttachInterceptor(config, null, 8));
	}

	public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
		// 64 is PackageManager.GET_SIGNATURES, which fills the signatures field.
		return packageManager.getPackageInfo(packageName, 64).signatures;
	}

	public TaggedPolicy(int i, Object first, Object second) {
		this.kind = i;
	}
}
