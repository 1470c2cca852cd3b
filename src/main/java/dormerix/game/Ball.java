package dormerix.game;

import dormerix.core.Engine;

/**
 * The ball, in world units: it falls under gravity, the shoe kicks it up and the ground bursts it.
 */
public class Ball {
    public static float size = 32.0f;
    public static float leftBound = -20.0f;
    public static float rightBound = 500.0f;
    private static final float GRAVITY = 1500.0f;
    private static final float KICK = 1300.0f;
    private static final float SIDEWAYS = 8.0f;

    public BonusPoint position = new BonusPoint();
    public float velocityX = 0.0f;
    public float velocityY = 0.0f;
    public float shoeX = 240.0f;
    public int hitTime = 0;
    public boolean active = false;

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    /**
     * The 82x62 shoe stands centred on (shoeX, 540) in key control, and on the cursor while it is
     * held in touch control. A falling ball that meets it is sent up, and sideways by its offset
     * from the shoe's centre, for one point.
     */
    public void move(int dt) {
        if (!active) {
            return;
        }
        float t = dt / 1000.0f;
        velocityY += GRAVITY * t;
        position.x += velocityX * t;
        position.y += velocityY * t;

        double centreX = shoeX;
        double centreY = 540.0;
        boolean shoe = !Engine.touchControl || GameState.cursor.isActive();
        if (Engine.touchControl) {
            centreX = GameState.cursor.point.x;
            centreY = GameState.cursor.point.y;
        }
        double dx = position.x - centreX;
        if (shoe && velocityY > 0.0f && Math.abs(dx) < 41.0f + size
                && Math.abs(position.y - centreY) < 31.0f + size) {
            velocityY = -KICK;
            velocityX = (float) dx * SIDEWAYS;
            Stats.score += 1;
        }

        if (position.y + size >= 800.0) {
            hitTime = Stats.elapsed;
            active = false;
            GameState.lose(false);
        }
    }
}
