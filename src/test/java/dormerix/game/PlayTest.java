/*
 * Plays short stretches of a level in the emulator to check the shoe, the touch cursor, the
 * polygon collisions, the ground and the bonus. play builds a GameScreen from selectedLevel and
 * the input mode and returns the new ball, and the tests step it with 30 ms updates.
 */
package dormerix.game;

import dormerix.Emulator;
import dormerix.core.Engine;
import dormerix.ui.ScreenManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayTest {
    @BeforeClass
    public static void startEmulator() throws Exception {
        Emulator.start();
    }

    // As the menu does: level 0 is the stages, n > 0 stage n of world 1.
    private static Ball play(int selectedLevel, boolean touch) {
        GameState.selectedLevel = selectedLevel;
        Engine.touchControl = touch;
        ScreenManager.setScreen(new GameScreen());
        return GameState.ball;
    }

    private static void stepUntilKicked(Ball ball) {
        // At most 100 frames of 30 ms, 3 s, stopping at the first point or when the ball bursts.
        for (int i = 0; i < 100 && Stats.score == 0 && ball.active; i++) {
            Engine.screen.update(30);
        }
    }

    @Test
    public void theKeysMoveTheShoeAndItKicksTheFallingBall() {
        Ball ball = play(-1, false);
        Engine.leftPressed = true;
        Engine.screen.update(30);
        Engine.leftPressed = false;
        // One 30 ms frame moves the shoe 14.4 units, which is 480 units a second.
        assertEquals(240.0f - 14.4f, ball.shoeX, 0.01f);

        stepUntilKicked(ball);
        assertEquals(1, Stats.score);
        assertTrue(ball.velocityY < 0.0f);
        assertTrue("kicked away from the shoe's centre", ball.velocityX > 0.0f);
    }

    @Test
    public void aHeldTouchPutsTheShoeAtTheFingerAndItKicks() {
        Ball ball = play(-1, true);
        // The inverse of pointerDragged maps world (240, 540) to pixels; the truncation to int is
        // why touchY is checked only to within 4.
        int x = (int) (GameRenderer.offsetX + 240.0f * GameState.scale);
        int y = (int) (GameRenderer.offsetY + 540.0f * GameState.scale);
        Engine.screen.pointerPressed(x, y);
        assertTrue(GameState.cursor.isActive());
        assertEquals(0, GameRenderer.touchTime);
        assertEquals(540.0, GameRenderer.touchY, 4.0);

        stepUntilKicked(ball);
        assertEquals(1, Stats.score);
        assertTrue(ball.velocityY < 0.0f);
        Engine.screen.pointerReleased(x, y);
        assertFalse(GameState.cursor.isActive());
    }

    @Test
    public void theWallsAndTheLevelsPolygonsBounceTheBall() {
        Ball ball = play(-1, true);
        // 10 units from the wall is within Ball.size, so collide pushes the ball out to leftBound
        // + 32 and turns -400 into 400.
        ball.setPosition(Ball.leftBound + 10.0f, 300.0f);
        ball.velocityX = -400.0f;
        GameState.physicsWorld.simulate();
        assertEquals(Ball.leftBound + Ball.size, ball.position.x, 0.01);
        assertEquals(400.0f, ball.velocityX, 0.01f);

        // level_1: cp1's right edge runs from (90, 330) to (90, 390)
        ball = play(2, true);
        // 20 units right of the edge at x 90, the ball is pushed to 122; the edge's normal is
        // horizontal, so only velocityX reverses and velocityY stays 50.
        ball.setPosition(110.0f, 360.0f);
        ball.velocityX = -300.0f;
        ball.velocityY = 50.0f;
        GameState.physicsWorld.simulate();
        assertEquals(90.0 + Ball.size, ball.position.x, 0.01);
        assertEquals(360.0, ball.position.y, 0.01);
        assertEquals(300.0f, ball.velocityX, 0.01f);
        assertEquals(50.0f, ball.velocityY, 0.01f);
    }

    @Test
    public void theGroundBurstsTheBallAndLosesTheLevel() {
        // With touch control and the finger up there is no shoe, so the ball just falls.
        Ball ball = play(-1, true);
        // One 30 ms step of Ball.move makes velocityY 545 and y about 776.35, and 776.35 + 32
        // reaches the ground at 800.
        ball.setPosition(240.0f, 760.0f);
        ball.velocityY = 500.0f;
        Engine.screen.update(30);
        assertFalse(ball.active);
        assertEquals(30, ball.hitTime);
        assertTrue(GameState.finished);
        assertEquals(-1, GameState.endResult);
    }

    @Test
    public void aMovingBallCollectsTheBonus() {
        Ball ball = play(-1, true);
        Stats.score = 1;
        GameState.progress = 2000.0f;
        // Moving at 600 units a second, the ball closes 18 units a frame: the first frame leaves
        // it out of reach, and the second collects the bonus.
        ball.setPosition(GameState.targetX + 64.0f - 60.0f, GameState.targetY + 64.0f);
        ball.velocityX = 600.0f;
        Engine.screen.update(30);
        assertEquals("60 units from the centre is too far", 1, Stats.score);
        Engine.screen.update(30);
        assertEquals(1 + GameState.bonusValue, Stats.score);
        assertTrue(GameState.progress < 0.0f);
    }
}
