/*
 * Drives the game from one thread: run measures each frame's time, updates and draws Engine.screen
 * while holding the canvas lock, flushes, then sleeps 20 ms. The key and pointer callbacks hold
 * the same lock, record the input mode and held keys in Engine and forward the event.
 */
package dormerix.system;

import dormerix.core.Engine;
import dormerix.graphics.Painter;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * The full-screen canvas: runs the frame loop and hands the input to Engine.screen. The loop and
 * the input handlers take turns on this canvas, so a screen change is never seen half done.
 */
public class Screen extends GameCanvas implements Runnable {
    public Screen() {
        // False keeps key events flowing to keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);
    }

    public void flush() {
        flushGraphics();
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            // dt covers the whole previous loop, sleep included, e.g. about 20 ms plus the frame's
            // work.
            int dt = (int) (now - last);
            last = now;
            synchronized (this) {
                Engine.screen.update(dt);
                Painter.setGraphics(getGraphics());
                Engine.screen.render();
            }
            Painter.flushScreen();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interrupting the thread ends the loop.
                return;
            }
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        // Any key switches to key control, so the ball's shoe follows shoeX again.
        Engine.touchControl = false;
        if (action == LEFT) {
            Engine.leftPressed = true;
        } else if (action == RIGHT) {
            Engine.rightPressed = true;
        }
        Engine.screen.keyPressed(action);
    }

    /**
     * Releases only clear the held flags; the screen is not told.
     */
    protected synchronized void keyReleased(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == LEFT) {
            Engine.leftPressed = false;
        } else if (action == RIGHT) {
            Engine.rightPressed = false;
        }
    }

    protected synchronized void pointerPressed(int x, int y) {
        // Any press switches to touch control, so the shoe follows the cursor while it is held.
        Engine.touchControl = true;
        Engine.screen.pointerPressed(x, y);
    }

    protected synchronized void pointerDragged(int x, int y) {
        Engine.screen.pointerDragged(x, y);
    }

    protected synchronized void pointerReleased(int x, int y) {
        Engine.screen.pointerReleased(x, y);
    }
}
