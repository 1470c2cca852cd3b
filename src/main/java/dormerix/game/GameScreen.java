package dormerix.game;

import dormerix.core.Engine;
import dormerix.graphics.Painter;
import dormerix.ui.ScreenManager;

import java.util.Vector;

/**
 * The level in play. The level is chosen as in GameState.startLevel: stage, or selectedLevel
 * when it is positive, of worldIndex.
 */
public class GameScreen extends ScreenManager {
    public SpriteBank spriteBank;
    private int levelIndex;

    public GameScreen() {
        int level = GameState.selectedLevel > 0 ? GameState.selectedLevel : GameState.stage;
        levelIndex = 5 * (GameState.worldIndex - 1) + (level - 1);
        spriteBank = new SpriteBank("/levels/level_" + levelIndex + ".txt");
    }

    protected void start() {
        GameState.startLevel();
    }

    // In the stages the level is won at its target score.
    public void update(int dt) {
        GameState.update(dt);
        if (GameState.selectedLevel <= 0 && Stats.score >= LevelData.targetScores[levelIndex]) {
            GameState.win();
        }
    }

    public void render() {
        Painter.setColor(0);
        Painter.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        for (int g = 0; g < spriteBank.groups.length; g++) {
            Vector items = spriteBank.groups[g].blocks[0].items;
            for (int i = 0; i < items.size(); i++) {
                GameRenderer.drawSprite((Sprite) items.elementAt(i));
            }
        }
        GameState.render();
    }

    /**
     * A press puts the cursor, and the touch marker for 500 ms, at the finger in world units.
     */
    public void pointerPressed(int x, int y) {
        pointerDragged(x, y);
        GameState.cursor.active = true;
        GameRenderer.touchX = (float) GameState.cursor.point.x;
        GameRenderer.touchY = (float) GameState.cursor.point.y;
        GameRenderer.touchTime = 0;
    }

    public void pointerDragged(int x, int y) {
        GameState.cursor.point.x = (x - GameRenderer.offsetX) / GameState.scale;
        GameState.cursor.point.y = (y - GameRenderer.offsetY) / GameState.scale;
    }

    public void pointerReleased(int x, int y) {
        GameState.cursor.active = false;
    }
}
