package dormerix.screens;

import dormerix.core.Engine;
import dormerix.game.GameScreen;
import dormerix.game.Stats;
import dormerix.graphics.Painter;
import dormerix.ui.ScreenManager;

import javax.microedition.lcdui.Graphics;

public class LoseScreen extends ScreenManager {
    public void update(int dt) {
    }

    public void render() {
        Painter.setColor(0);
        Painter.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        Painter.setColor(0xFFFFFF);
        Painter.drawString("Game over", Engine.screenWidth / 2, Engine.screenHeight / 2 - 20,
                Graphics.HCENTER | Graphics.TOP);
        Painter.drawString("Score: " + Stats.score, Engine.screenWidth / 2, Engine.screenHeight / 2,
                Graphics.HCENTER | Graphics.TOP);
    }

    // The same level is played again.
    public void keyPressed(int gameAction) {
        ScreenManager.setScreen(new GameScreen());
    }

    public void pointerPressed(int x, int y) {
        ScreenManager.setScreen(new GameScreen());
    }
}
