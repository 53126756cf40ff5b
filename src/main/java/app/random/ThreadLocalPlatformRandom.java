package app.random;

import java.util.Random;

public final class ThreadLocalPlatformRandom extends PlatformRandom {
    public final RandomStorage implStorage = new RandomStorage();

    @Override
    public final Random currentRandom() {
        return this.implStorage.get();
    }
}
