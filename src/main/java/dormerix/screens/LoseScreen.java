/*
 * Shows the game-over text and score through WinScreen.drawResult; there is nothing to step, and
 * any key or press replaces it with a new GameScreen.
 */
package dormerix.screens;

import dormerix.game.GameScreen;
import dormerix.ui.ScreenManager;

public class LoseScreen extends ScreenManager {
    public void update(int dt) {
    }

    public void render() {
        WinScreen.drawResult("Game over");
    }

    // The same level is played again.
    public void keyPressed(int gameAction) {
        ScreenManager.setScreen(new GameScreen());
    }

    public void pointerPressed(int x, int y) {
        ScreenManager.setScreen(new GameScreen());
    }
}
