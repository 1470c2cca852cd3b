package dormerix.game;

import dormerix.graphics.Texture;

/**
 * One item of a level file. x and y are the top-left in world units; a marker has no texture.
 * frame picks one cell of a columns x rows sheet, and flip mirrors it (see GameRenderer.drawSprite).
 */
public class Sprite {
    public String name;
    public float x;
    public float y;
    public Texture texture = null;
    public int frameCount = 1;
    public int columns = 1;
    public int rows = 1;
    public int frame = 0;
    public int flip = 0;
}
