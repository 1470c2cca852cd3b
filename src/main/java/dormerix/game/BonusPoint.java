package dormerix.game;

/**
 * A point in world units: a bonus spot, the ball's centre, the cursor or a polygon vertex.
 */
public class BonusPoint {
    public double x;
    public double y;
}
