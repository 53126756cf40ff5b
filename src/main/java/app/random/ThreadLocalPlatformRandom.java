/*
 * Each thread's first currentRandom call creates that thread's own Random, and later calls on that
 * thread reuse it.
 */
package app.random;

import java.util.Random;

public final class ThreadLocalPlatformRandom extends PlatformRandom {
    public final ThreadLocal<Random> implStorage = new ThreadLocal<Random>() {
        @Override
        protected Random initialValue() {
            return new Random();
        }
    };

    @Override
    public final Random currentRandom() {
        return this.implStorage.get();
    }
}
