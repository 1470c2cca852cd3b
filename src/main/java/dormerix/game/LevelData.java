package dormerix.game;

/**
 * Per-level tables, five levels a world, two worlds; a level's index is 5 * (world - 1) +
 * (stage - 1).
 */
public final class LevelData {
    // Seconds before a level's bonus shows.
    public static int[] bonusDelays = {4, 4, 5, 5, 6, 4, 5, 5, 6, 6};
    // The score that wins a level in the stages.
    public static int[] targetScores = {10, 15, 20, 25, 30, 30, 35, 40, 45, 50};
}
