package app.random;

import java.util.Random;

public final class ThreadLocalPlatformRandom extends PlatformRandom {
    public final RandomStorage implStorage = new RandomStorage();

    @Override
    public final Random currentRandom() {
        Object object = this.implStorage.get();
        // The cast throws ClassCastException if implStorage holds anything but a Random.
        return (Random) object;
    }
}
