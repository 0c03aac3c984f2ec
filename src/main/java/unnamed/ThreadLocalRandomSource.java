/*
 * Supplies random numbers from the calling thread's own ThreadLocalRandom instead of a shared
 * Random, so threads never contend over one generator.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends d1 {
    @Override
    public final int c(int origin, int bound) {
        return ThreadLocalRandom.current().nextInt(origin, bound);
    }

    @Override
    public final Random d() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        m83.l(current, "current(...)");
        return current;
    }
}
