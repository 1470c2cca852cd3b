package dormerix.core;

import dormerix.ui.ScreenManager;

/**
 * Engine state shared by the canvas and the game: the screen in play, the screen size and the
 * input mode with the game keys held now.
 */
public final class Engine {
    public static ScreenManager screen = null;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static boolean touchControl = false;
    public static boolean leftPressed = false;
    public static boolean rightPressed = false;

    public static boolean isLeftPressed() {
        return leftPressed;
    }

    public static boolean isRightPressed() {
        return rightPressed;
    }
}
