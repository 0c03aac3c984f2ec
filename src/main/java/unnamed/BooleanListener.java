/*
 * Callback interface that receives the new boolean each time a value changes.
 */
package unnamed;

public interface BooleanListener {
	void onValueChanged(final boolean value);
}
