/*
 * Abstract integer random source with a shared default instance, a ThreadLocalPlatformRandom,
 * created once when the class loads.
 */
package app.random;

import java.io.Serializable;

public abstract class RandomBase {

    public abstract int nextInt();

    public abstract int nextInt(int bound);

    public static final RandomBase defaultRandom;

    static {
        defaultRandom = new ThreadLocalPlatformRandom();
    }

    public static final class DefaultRandom extends RandomBase implements Serializable {
        @Override
        public final int nextInt() {
            return defaultRandom.nextInt();
        }

        @Override
        public final int nextInt(int bound) {
            return defaultRandom.nextInt(bound);
        }
    }

    /**
     * Holds no state of its own and forwards each call to defaultRandom.
     */
    public static final DefaultRandom DEFAULT = new DefaultRandom();
}
