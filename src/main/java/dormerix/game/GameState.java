/*
 * Holds the static state of a running level and advances it in fixed-size steps. startLevel builds
 * the ball, cursor and collision world from named sprites of the current GameScreen, then seeds
 * the bonus. update takes each frame's time and splits it into steps, which move the shoe, count
 * time, run the bonus clock and move the ball; after win or lose, they switch screens two seconds
 * later. GameRenderer reads most of these fields while drawing, including frameTime, which only
 * the latest update sets. The side walls take their places from the ball bounds that updateLayout
 * sets.
 */
package dormerix.game;

import dormerix.core.Engine;
import dormerix.core.Random;
import dormerix.ui.ScreenManager;
import dormerix.screens.LoseScreen;
import dormerix.screens.WinScreen;

import java.util.Vector;

public final class GameState {
    /**
     * Indexes GameRenderer's ball and explosion textures, so it must stay in 0..2.
     */
    public static int ballType = 0;
    /**
     * Levels come in worlds of five stages; advanceStage and the level index in startLevel both
     * assume stage stays in 1..5.
     */
    public static int worldIndex = 1;
    public static int stage = 1;
    /**
     * When above 0, this number takes the place of stage in choosing level data, and it turns on
     * the time limit and score sounds in step.
     */
    public static int selectedLevel = -1;
    /**
     * Read only when selectedLevel is above 0: mode 0 uses sounds 0 and 1, any other mode uses 7
     * and 8, and mode 1 also adds a 120-second limit.
     */
    public static int mode = 0;
    private static Vector bonusX2Points = null;
    private static Vector bonusX3Points = null;
    public static Ball ball = null;
    public static Cursor cursor = null;
    public static World physicsWorld = null;
    public static float scale = 1.0f;
    public static boolean paused = false;
    public static boolean finished = false;
    /**
     * Milliseconds left before the end screen appears after win or lose; 0 means no change is
     * pending.
     */
    private static int endTimer = 0;
    /**
     * 1 after win, -1 after lose, 0 while playing; step shows LoseScreen for a negative value and
     * WinScreen otherwise.
     */
    public static int endResult = 0;
    /**
     * The full dt of the latest update, read by GameRenderer to age the touch marker.
     */
    protected static int frameTime = 0;
    /**
     * Top-left of the current bonus spot in playfield units; the collect test measures from 64
     * units right of and below this point.
     */
    public static float targetX = -1.0f;
    public static float targetY = -1.0f;
    /**
     * Bonus clock in milliseconds. It is negative during the delay, the bonus is collectable from
     * 1000 to 7000, and the spot is replaced at 8000; -1.0E7 keeps it far below zero when the
     * level has no spots.
     */
    public static float progress = 0.0f;
    /**
     * Milliseconds before each new bonus appears, set by startLevel from LevelData times 1000.
     */
    private static float bonusDelay = 4000.0f;
    public static int bonusValue = 2;

    /**
     * Stage 5 rolls over to stage 1 of the next world; worldIndex has no upper limit here.
     */
    public static void advanceStage() {
        if (stage < 5) {
            stage++;
        } else {
            worldIndex++;
            stage = 1;
        }
    }

    public static void updateLayout() {
        float scaleX = Engine.screenWidth / 480.0f;
        float scaleY = Engine.screenHeight / 800.0f;
        scale = scaleX < scaleY ? scaleX : scaleY;
        scale = 0.27f;
        // The 480x800 playfield is centred across the screen and aligned to its bottom, so any
        // spare height sits above it.
        GameRenderer.offsetX = (Engine.screenWidth - scale * 480.0f) / 2.0f;
        GameRenderer.offsetY = Engine.screenHeight - scale * 800.0f;

        // When the playfield is wider than the screen, the ball bounds become the visible span: a
        // 100-pixel screen at 0.27 gives offsetX -14.8, so the bounds are about 54.8..425.2.
        // Otherwise they are fixed at -20..500.
        if (GameRenderer.offsetX < 0.0f) {
            Ball.leftBound = -GameRenderer.offsetX / scale;
            Ball.rightBound = (Engine.screenWidth - GameRenderer.offsetX) / scale;
        } else {
            Ball.leftBound = -20.0f;
            Ball.rightBound = 500.0f;
        }
    }

    /**
     * Rebuilds the level from the sprites of the screen in Engine.screen, which it casts to
     * GameScreen, so a GameScreen must be current when this runs.
     */
    public static void startLevel() {
        Stats.reset();
        ball = new Ball();
        // The ball starts at x 240, half a ball size above y 400.
        ball.setPosition(240.0f, 400.0f - Ball.size / 2.0f);
        ball.active = true;
        cursor = new Cursor();
        physicsWorld = new World();

        // Outlines come from sprites named cpN_1.png, cpN_2.png and so on, found through
        // findSprite with argument 9. Each N from 1 to 9 adds one polygon, or an empty one when
        // cpN_1.png is missing, so nine polygons always come before the walls, in N order.
        for (int cp = 1; cp < 10; cp++) {
            String startName = "cp" + cp + "_1.png";
            Sprite first = ((GameScreen) Engine.screen).spriteBank.findSprite(startName, 9);
            if (first != null) {
                Polygon poly = new Polygon();
                poly.addVertex(first.x, first.y);
                int idx = 2;

                // Vertices follow the numbering up to the first missing index, so a gap in the
                // names ends the outline.
                while (true) {
                    String nextName = "cp" + cp + "_" + idx + ".png";
                    Sprite s = ((GameScreen) Engine.screen).spriteBank.findSprite(nextName, 9);
                    if (s == null) {
                        break;
                    }
                    poly.addVertex(s.x, s.y);
                    idx++;
                }

                poly.close();
                physicsWorld.addPolygon(poly);
            } else {
                physicsWorld.addPolygon(new Polygon());
            }
        }

        // Each side gets two walls reaching 100 units outward and spanning y -10000 to 10000; the
        // first touches the ball bound and the second stops 10 units short of it.
        Polygon wallLeft = new Polygon();
        wallLeft.addVertex(Ball.leftBound - 100.0f, -10000.0f);
        wallLeft.addVertex(Ball.leftBound, -10000.0f);
        wallLeft.addVertex(Ball.leftBound, 10000.0f);
        wallLeft.addVertex(Ball.leftBound - 100.0f, 10000.0f);
        wallLeft.close();
        physicsWorld.addPolygon(wallLeft);

        Polygon innerWall = new Polygon();
        innerWall.addVertex(Ball.leftBound - 100.0f, -10000.0f);
        innerWall.addVertex(Ball.leftBound - 10.0f, -10000.0f);
        innerWall.addVertex(Ball.leftBound - 10.0f, 10000.0f);
        innerWall.addVertex(Ball.leftBound - 100.0f, 10000.0f);
        innerWall.close();
        physicsWorld.addPolygon(innerWall);

        Polygon wallRight = new Polygon();
        wallRight.addVertex(Ball.rightBound, -10000.0f);
        wallRight.addVertex(Ball.rightBound + 100.0f, -10000.0f);
        wallRight.addVertex(Ball.rightBound + 100.0f, 10000.0f);
        wallRight.addVertex(Ball.rightBound, 10000.0f);
        wallRight.close();
        physicsWorld.addPolygon(wallRight);

        Polygon innerWallRight = new Polygon();
        innerWallRight.addVertex(Ball.rightBound + 10.0f, -10000.0f);
        innerWallRight.addVertex(Ball.rightBound + 100.0f, -10000.0f);
        innerWallRight.addVertex(Ball.rightBound + 100.0f, 10000.0f);
        innerWallRight.addVertex(Ball.rightBound + 10.0f, 10000.0f);
        innerWallRight.close();
        physicsWorld.addPolygon(innerWallRight);

        paused = false;
        finished = false;
        endTimer = 0;
        endResult = 0;

        // Level data holds five entries per world: world 2, stage 3 gives 5 + 2 = 7.
        int levelIndex = 5 * (worldIndex - 1) + (stage - 1);
        if (selectedLevel > 0) {
            levelIndex = 5 * (worldIndex - 1) + (selectedLevel - 1);
        }

        bonusDelay = 1000 * LevelData.bonusDelays[levelIndex];
        // Bonus points must be loaded and bonusDelay set before pickTarget, which reads both.
        loadBonusPoints();
        pickTarget();
        Stats.reset();
    }

    /**
     * Scans the items of group 9, block 0, skipping index 0.
     */
    private static void loadBonusPoints() {
        bonusX2Points = new Vector();
        String x2Name = "bonus_x2.png";
        // Assumes the current screen is a GameScreen whose group 9 has a block 0.
        Vector spriteList = ((GameScreen) Engine.screen).spriteBank.groups[9].blocks[0].items;
        int count = spriteList.size();

        // Spots are matched by exact sprite name, and each list keeps the order of the sprites.
        for (int i = 1; i < count; i++) {
            Sprite s = (Sprite) spriteList.elementAt(i);
            if (s != null && s.name.equals(x2Name)) {
                BonusPoint bp = new BonusPoint();
                bp.x = s.x;
                bp.y = s.y;
                bonusX2Points.addElement(bp);
            }
        }

        bonusX3Points = new Vector();
        String x3Name = "bonus_x3.png";

        for (int i = 1; i < count; i++) {
            Sprite s = (Sprite) spriteList.elementAt(i);
            if (s != null && s.name.equals(x3Name)) {
                BonusPoint bp = new BonusPoint();
                bp.x = s.x;
                bp.y = s.y;
                bonusX3Points.addElement(bp);
            }
        }
    }

    /**
     * The whole frame dt goes into frameTime for the renderer. A dt above 30 is fed in 30 ms
     * steps plus a remainder step: 70 runs as 30, 30 and 10.
     */
    public static void update(int dt) {
        // It is set before any step, so the renderer sees the frame's time even while paused,
        // since only step checks paused.
        frameTime = dt;
        if (dt <= 30) {
            step(dt);
        } else {
            int i = 30;
            while (i <= dt) {
                step(30);
                i += 30;
            }
            int remainder = dt % 30;
            if (remainder > 0) {
                step(remainder);
            }
        }
    }

    /**
     * One simulation step of dt milliseconds; a pause skips all of it, including the end-of-level
     * countdown.
     */
    private static void step(int dt) {
        if (paused) {
            return;
        }
        // Key steering moves the shoe 480 units per second, clamped to 0..480. A 30 ms step
        // moves it 14.4 units.
        if (!Engine.touchControl) {
            if (Engine.isLeftPressed()) {
                ball.shoeX -= dt * 480.0f / 1000.0f;
                if (ball.shoeX < 0.0f) {
                    ball.shoeX = 0.0f;
                }
            }
            if (Engine.isRightPressed()) {
                ball.shoeX += dt * 480.0f / 1000.0f;
                if (ball.shoeX > 480.0f) {
                    ball.shoeX = 480.0f;
                }
            }
        }

        // Stats.timer advances only in mode 1 of a selected level after the first point, because
        // && stops before the +=; the limit therefore counts from the first score. lose acts only
        // once even though it is called on every later step.
        Stats.elapsed += dt;
        if (selectedLevel > 0 && mode == 1 && Stats.score > 0 &&
                (Stats.timer += dt) > 120000) {
            lose(false);
        }

        // Sound.play is called on every step while the score sits in a band, not only when it
        // first crosses the threshold.
        if (selectedLevel > 0) {
            if (mode == 0) {
                if (Stats.score >= 150) {
                    Sound.play(1);
                } else if (Stats.score >= 50) {
                    Sound.play(0);
                }
            } else if (Stats.score >= 100) {
                Sound.play(8);
            } else if (Stats.score >= 50) {
                Sound.play(7);
            }
        }

        // progress counts milliseconds from -bonusDelay. The bonus is collectable only between 1000
        // and 7000, and at 8000 a new spot is picked.
        if (Stats.score > 0) {
            progress += dt;
            // pickTarget resets progress to -bonusDelay, which restarts the cycle.
            if (progress >= 8000.0f) {
                pickTarget();
            }
            // the bonus is collected when the ball comes within 48 units of its centre
            if (progress > 1000.0f && progress <= 7000.0f) {
                float dx = (float) ball.position.x - (targetX + 64.0f);
                float dy = (float) ball.position.y - (targetY + 64.0f);
                float distSq = dx * dx + dy * dy;
                // 2304 is 48 squared: a ball 30 units right of and 30 below the centre gives 1800
                // and collects the bonus.
                if (distSq < 2304.0f) {
                    Stats.score += bonusValue;
                    pickTarget();
                }
            }
        }

        // In key mode the ball moves at 70% of real time: a 30 ms step advances it by 21.
        if (ball != null) {
            if (Engine.touchControl) {
                ball.move(dt);
            } else {
                ball.move((int) (dt * 0.7f));
            }
        }

        // When the countdown from win or lose reaches zero, the current screen is cleared before
        // the end screen is set.
        if (finished) {
            if (endTimer > 0 && (endTimer -= dt) <= 0) {
                endTimer = 0;
                ScreenManager.setScreen(null);
                if (endResult < 0) {
                    ScreenManager.setScreen(new LoseScreen());
                } else {
                    ScreenManager.setScreen(new WinScreen());
                }
            }
        }
    }

    /**
     * Only the first call to win or lose counts; later calls do nothing until startLevel clears
     * finished.
     */
    public static void win() {
        if (!finished) {
            finished = true;
            endTimer = 2000;
            endResult = 1;
        }
    }

    /**
     * Same as win, but it marks the result -1.
     */
    public static void lose(boolean timedOut) {
        if (!finished) {
            finished = true;
            endTimer = 2000;
            endResult = -1;
        }
    }

    /**
     * Needs the physicsWorld that startLevel creates.
     */
    public static void render() {
        GameRenderer.draw();
        physicsWorld.simulate();
    }

    // Picks a random x2 or x3 bonus spot; progress restarts at -bonusDelay so it shows up after a delay.
    private static void pickTarget() {
        int x2Count = bonusX2Points.size();
        int x3Count = bonusX3Points.size();
        // With no spots at all, the bonus is parked so that it never shows.
        if (x2Count == 0 && x3Count == 0) {
            progress = -1.0E7f;
            return;
        }
        int idx;
        if (x3Count == 0) {
            idx = Random.next() % x2Count;
            targetX = (float) ((BonusPoint) bonusX2Points.elementAt(idx)).x;
            targetY = (float) ((BonusPoint) bonusX2Points.elementAt(idx)).y;
            progress = -bonusDelay;
            bonusValue = 2;
            return;
        }
        if (x2Count == 0) {
            idx = Random.next() % x3Count;
            targetX = (float) ((BonusPoint) bonusX3Points.elementAt(idx)).x;
            targetY = (float) ((BonusPoint) bonusX3Points.elementAt(idx)).y;
            progress = -bonusDelay;
            bonusValue = 3;
            return;
        }
        // When both kinds exist, the kind is drawn first, then a spot within that kind's list.
        int type = Random.next() % 2;
        if (type == 0) {
            idx = Random.next() % x2Count;
            targetX = (float) ((BonusPoint) bonusX2Points.elementAt(idx)).x;
            targetY = (float) ((BonusPoint) bonusX2Points.elementAt(idx)).y;
            progress = -bonusDelay;
            bonusValue = 2;
        } else {
            idx = Random.next() % x3Count;
            targetX = (float) ((BonusPoint) bonusX3Points.elementAt(idx)).x;
            targetY = (float) ((BonusPoint) bonusX3Points.elementAt(idx)).y;
            progress = -bonusDelay;
            bonusValue = 3;
        }
    }
}
