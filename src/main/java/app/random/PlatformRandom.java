package app.random;

import java.util.Random;

/** A RandomBase that forwards to the java.util.Random given by currentRandom(). */
public abstract class PlatformRandom extends RandomBase {
    public abstract Random currentRandom();

    @Override
    public int nextInt() {
        return currentRandom().nextInt();
    }

    @Override
    public int nextInt(int bound) {
        return currentRandom().nextInt(bound);
    }
}
