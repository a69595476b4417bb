/*
 * Supplies the calling thread's ThreadLocalRandom as the Random behind a RandomSource.
 */
package app.random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.random.RandomSource;
import kotlin.jvm.internal.Intrinsics;

public final class CurrentRandomSource extends RandomSource {
    @Override
    public Random createRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Kotlin's runtime check throws if the value is null, so callers always receive a non-null
        // Random.
        Intrinsics.checkNotNullExpressionValue(random, "current(...)");
        return random;
    }
}
