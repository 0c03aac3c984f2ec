/*
 * Holds a shared singleton instance and a DefaultSerializer constructed with argument 0.
 */
package unnamed;

public final class DefaultHolder implements SerializerFactory {
    public static final DefaultHolder INSTANCE = new DefaultHolder();
    public static final DefaultSerializer DEFAULT = new DefaultSerializer(0);
}
