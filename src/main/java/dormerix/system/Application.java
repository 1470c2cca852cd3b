package dormerix.system;

import dormerix.core.Engine;
import dormerix.game.GameRenderer;
import dormerix.game.GameScreen;
import dormerix.game.GameState;
import dormerix.graphics.TextureLoader;
import dormerix.ui.ScreenManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its menu picks the stages ("Play"), one level ("Level n") or one level against
 * the clock ("Timed n"), then the game runs on the one Screen.
 */
public class Application extends MIDlet implements CommandListener {
    public static Canvas screen = null;
    private List menu = null;
    private boolean running = false;

    protected void startApp() {
        if (screen != null) {
            GameState.paused = false;
            return;
        }
        screen = new Screen();
        Engine.screenWidth = screen.getWidth();
        Engine.screenHeight = screen.getHeight();
        Engine.touchControl = screen.hasPointerEvents();
        // Textures are scaled by GameState.scale, so the layout comes first.
        GameState.updateLayout();
        GameRenderer.loadImages();
        Display.background = TextureLoader.load("/gameplay/background.png");

        menu = new List("Dormerix", List.IMPLICIT);
        menu.append("Play", null);
        for (int i = 1; i <= 5; i++) {
            menu.append("Level " + i, null);
        }
        for (int i = 1; i <= 5; i++) {
            menu.append("Timed " + i, null);
        }
        menu.setCommandListener(this);
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(menu);
    }

    protected void pauseApp() {
        GameState.paused = true;
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Item 0 is "Play", items 1..5 are "Level 1".."Level 5" and 6..10 "Timed 1".."Timed 5".
     */
    public void commandAction(Command c, Displayable d) {
        int item = menu.getSelectedIndex();
        GameState.selectedLevel = item == 0 ? -1 : (item - 1) % 5 + 1;
        GameState.mode = item > 5 ? 1 : 0;
        ScreenManager.setScreen(new GameScreen());
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(screen);
        if (!running) {
            running = true;
            new Thread((Screen) screen).start();
        }
    }
}
