package dormerix.screens;

import dormerix.core.Engine;
import dormerix.game.GameScreen;
import dormerix.game.GameState;
import dormerix.game.LevelData;
import dormerix.game.Stats;
import dormerix.graphics.Painter;
import dormerix.ui.ScreenManager;

import javax.microedition.lcdui.Graphics;

public class WinScreen extends ScreenManager {
    public void update(int dt) {
    }

    public void render() {
        drawResult("Level complete!");
    }

    // The end screens clear the screen and write what happened and the score.
    static void drawResult(String title) {
        Painter.setColor(0);
        Painter.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        Painter.setColor(0xFFFFFF);
        Painter.drawString(title, Engine.screenWidth / 2, Engine.screenHeight / 2 - 20,
                Graphics.HCENTER | Graphics.TOP);
        Painter.drawString("Score: " + Stats.score, Engine.screenWidth / 2, Engine.screenHeight / 2,
                Graphics.HCENTER | Graphics.TOP);
    }

    public void keyPressed(int gameAction) {
        next();
    }

    public void pointerPressed(int x, int y) {
        next();
    }

    // Only the stages are won; past the last world of LevelData they start again at world 1 stage 1.
    private void next() {
        GameState.advanceStage();
        if (GameState.worldIndex > LevelData.targetScores.length / 5) {
            GameState.worldIndex = 1;
        }
        ScreenManager.setScreen(new GameScreen());
    }
}
