/*
 * Drives the game through the emulator: one-time setup starts the MIDlet, selects "Play" on the
 * opening menu and waits for the game canvas to become current. The tests then check game state
 * and input handling against that single running instance. Because the MIDlet and the game stay
 * alive across tests, input sent in one test can leave state that a later test sees.
 */
package dormerix.system;

import dormerix.Emulator;
import dormerix.core.Engine;
import dormerix.game.GameScreen;
import dormerix.game.GameState;
import dormerix.game.Stats;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest {
    /**
     * Set once in setup and shared by every test; nothing restarts the emulator between tests.
     */
    private static MIDlet midlet;

    @BeforeClass
    public static void choosePlay() throws Exception {
        midlet = Emulator.start();
        List menu = (List) Display.getDisplay(midlet).getCurrent();
        assertEquals("Play", menu.getString(menu.getSelectedIndex()));
        ((CommandListener) midlet).commandAction(List.SELECT_COMMAND, menu);
        // The emulator shows the canvas on its own thread; input goes to what it shows.
        for (int i = 0; i < 100 && Display.getDisplay(midlet).getCurrent() != Application.screen; i++) {
            // Polls at most 100 times at 10 ms, about one second, and never fails on timeout; a
            // canvas that never appears is caught by the assertSame in the first test.
            Thread.sleep(10);
        }
    }

    @Test
    public void playStartsWorldOneStageOneAndFramesKeepComing() throws Exception {
        assertTrue(Engine.screen instanceof GameScreen);
        assertEquals(1, GameState.worldIndex);
        assertEquals(1, GameState.stage);
        assertEquals(9 + 4, GameState.physicsWorld.polygons.size());
        // The first sleep lets the loop start, so the 200 ms window measures steady progress; a
        // stalled or crashed loop leaves Stats.elapsed unchanged.
        Thread.sleep(100);
        int elapsed = Stats.elapsed;
        Thread.sleep(200);
        assertTrue("the loop died on a frame", Stats.elapsed > elapsed);
        assertSame(Application.screen, Display.getDisplay(midlet).getCurrent());
    }

    // Input reaches the canvas through the emulator's event queue, in order.
    private static void waitForEvents() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // The runnable is queued behind any earlier events, so once done is set, the key and
        // pointer events sent before it have been handled.
        Display.getDisplay(midlet).callSerially(() -> done.set(true));
        // Gives up silently after 200 polls of 5 ms, about one second, leaving the following
        // assertion to fail.
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(5);
        }
    }

    @Test
    public void aKeySwitchesToKeyControlAndATapBackToTouch() throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // Maps the LEFT game action to this device's key code, so the test does not depend on a
        // fixed keypad layout.
        int left = Application.screen.getKeyCode(Canvas.LEFT);
        display.keyPressed(left);
        waitForEvents();
        assertFalse(Engine.touchControl);
        assertTrue(Engine.isLeftPressed());
        display.keyReleased(left);
        waitForEvents();
        assertFalse(Engine.isLeftPressed());
        display.pointerPressed(88, 110);
        waitForEvents();
        assertTrue(Engine.touchControl);
    }
}
