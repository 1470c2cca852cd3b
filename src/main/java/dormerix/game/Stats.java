/*
 * Score and clock counters shared statically; reset zeroes all three.
 */
package dormerix.game;

public final class Stats {
    public static int score = 0;
    public static int elapsed = 0;
    public static int timer = 0;

    public static void reset() {
        score = 0;
        elapsed = 0;
        timer = 0;
    }
}
