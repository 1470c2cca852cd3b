package dormerix.ui;

import dormerix.core.Engine;

/**
 * Base of the screens. The screen in play is Engine.screen; the canvas hands it the frames and
 * the input.
 */
public abstract class ScreenManager {
    /**
     * The start hook runs once the screen is Engine.screen, so it can read itself from there.
     */
    public static void setScreen(ScreenManager s) {
        Engine.screen = s;
        if (s != null) {
            s.start();
        }
    }

    protected void start() {
    }

    public abstract void update(int dt);

    public abstract void render();

    public void keyPressed(int gameAction) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
