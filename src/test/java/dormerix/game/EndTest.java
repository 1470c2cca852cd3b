/*
 * Exercises the end of a level in the real emulator: after one startup, each test rebuilds a
 * GameScreen with play and steps it by calling update and the input methods on Engine.screen
 * directly, then checks GameState, Stats, Sound and which screen is current. All this state is
 * static, so each test first sets what it relies on.
 */
package dormerix.game;

import dormerix.Emulator;
import dormerix.core.Engine;
import dormerix.screens.LoseScreen;
import dormerix.screens.WinScreen;
import dormerix.ui.ScreenManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import javax.microedition.media.Player;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class EndTest {
    private static MIDletAccess midlet;

    @BeforeClass
    public static void startEmulator() throws Exception {
        // The MIDletAccess lets the clock test call pauseApp and startApp as the device would.
        midlet = MIDletBridge.getMIDletAccess(Emulator.start());
    }

    // As the menu does; the ball is kept still so that it does not burst.
    private static void play(int selectedLevel, int mode) {
        GameState.selectedLevel = selectedLevel;
        GameState.mode = mode;
        Engine.touchControl = true;
        ScreenManager.setScreen(new GameScreen());
        // An inactive ball returns at once from move.
        GameState.ball.active = false;
    }

    @Test
    public void aWinInTheStagesGoesOnToTheNextStageAndWrapsAfterTheLast() {
        // Each row is world and stage before, then the expected world and stage: world 1 stage 5
        // goes to world 2 stage 1, and world 2 stage 5 wraps because world 3 exceeds 10 / 5.
        int[][] fromTo = {{1, 5, 2, 1}, {2, 5, 1, 1}};
        for (int i = 0; i < fromTo.length; i++) {
            GameState.worldIndex = fromTo[i][0];
            GameState.stage = fromTo[i][1];
            play(-1, 0);
            // Index 5 * world - 1 is the world's stage 5, so world 1 starts at 24 of 25 and world
            // 2 at 49 of 50.
            Stats.score = LevelData.targetScores[5 * fromTo[i][0] - 1] - 1;
            Engine.screen.update(30);
            assertFalse(GameState.finished);
            Stats.score++;
            Engine.screen.update(30);
            assertEquals(1, GameState.endResult);
            Engine.screen.update(2000);
            assertTrue(Engine.screen instanceof WinScreen);
            Engine.screen.keyPressed(0);
            assertTrue(Engine.screen instanceof GameScreen);
            assertEquals(fromTo[i][2], GameState.worldIndex);
            assertEquals(fromTo[i][3], GameState.stage);
            assertFalse(GameState.finished);
        }
    }

    @Test
    public void aLossShowsTheLoseScreenThenTheSameLevelAgain() {
        GameState.worldIndex = 1;
        play(2, 0);
        GameState.lose(false);
        // 1980 ms after the loss is too soon for the lose screen, and 2010 ms is enough.
        Engine.screen.update(1980);
        assertFalse(Engine.screen instanceof LoseScreen);
        Engine.screen.update(30);
        assertTrue(Engine.screen instanceof LoseScreen);
        Engine.screen.pointerPressed(0, 0);
        assertFalse(GameState.finished);
        assertEquals(2, GameState.selectedLevel);
        // level_1 is the one with cp1_4
        assertNotNull(((GameScreen) Engine.screen).spriteBank.findSprite("cp1_4.png", 9));
    }

    @Test
    public void theTimedModeIsLostAt120SecondsFromTheFirstPoint() {
        play(1, 1);
        Engine.screen.update(30000);
        assertEquals("the clock waits for the first point", 0, Stats.timer);
        Stats.score = 1;
        // 119990 ms after the first point the level goes on; 30 ms more passes 120 s and it is
        // lost.
        Engine.screen.update(119990);
        assertFalse(GameState.finished);
        Engine.screen.update(30);
        assertTrue(GameState.finished);
        assertEquals(-1, GameState.endResult);
    }

    @Test
    public void theMusicChangesOnceWhenTheScoreCrossesAStep() {
        play(1, 0);
        Stats.score = 50;
        Engine.screen.update(30);
        // Score 50 selects music 0, and 150 selects music 1.
        assertEquals(0, Sound.current);
        // This machine has no audio line, so a recording player stands for the one playing.
        final int[] closed = {0};
        Sound.player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class[] {Player.class}, (proxy, method, args) -> {
                    closed[0] += method.getName().equals("close") ? 1 : 0;
                    return null;
                });
        // Same id: play returns early, so the recording player is not closed.
        Engine.screen.update(30);
        assertEquals(0, closed[0]);
        Stats.score = 150;
        Engine.screen.update(30);
        assertEquals(1, Sound.current);
        assertEquals(1, closed[0]);
    }

    @Test
    public void theClockStepsAllOfALongFrameAndStopsWhilePaused() throws Exception {
        play(1, 0);
        Engine.screen.update(60);
        assertEquals(60, Stats.elapsed);
        midlet.pauseApp();
        Engine.screen.update(90);
        assertEquals(60, Stats.elapsed);
        // startApp on a running MIDlet only clears paused, so the clock resumes from 60.
        midlet.startApp();
        Engine.screen.update(90);
        assertEquals(150, Stats.elapsed);
    }
}
