package dormerix.core;

public final class Random {
    private static java.util.Random random = new java.util.Random();

    // The sign bit is dropped, so the result can be used with %.
    public static int next() {
        return random.nextInt() >>> 1;
    }
}
