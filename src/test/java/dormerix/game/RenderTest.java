package dormerix.game;

import dormerix.Emulator;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.microedition.lcdui.Image;

import static org.junit.Assert.assertEquals;

public class RenderTest {
    @BeforeClass
    public static void startEmulator() throws Exception {
        Emulator.start();
    }

    private static int pixel(Image image, int x) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, 0, 1, 1);
        return rgb[0];
    }

    @Test
    public void drawSpriteDrawsTheFramesCellMirroredByItsFlip() {
        // Top row 0x000001..0x000004, bottom row 0x000011..0x000014.
        Texture texture = new Texture(Image.createRGBImage(
                new int[] {1, 2, 3, 4, 0x11, 0x12, 0x13, 0x14}, 4, 2, false));
        Image target = Image.createImage(4, 2);
        Painter.setGraphics(target.getGraphics());
        GameState.scale = 1.0f;
        GameRenderer.offsetX = 0.0f;
        GameRenderer.offsetY = 0.0f;
        // frameCount, frame, flip, then the colour that lands at the top-left; a framed sprite has
        // two columns, so frame 1 is the right half.
        int[][] cases = {{1, 0, 0, 1}, {1, 0, 1, 4}, {1, 0, 2, 0x11}, {1, 0, 3, 0x14},
                {2, 1, 0, 3}, {2, 1, 1, 4}, {2, 1, 2, 0x13}, {2, 1, 3, 0x14}};
        for (int i = 0; i < cases.length; i++) {
            Sprite sprite = new Sprite();
            sprite.texture = texture;
            sprite.frameCount = cases[i][0];
            sprite.columns = cases[i][0];
            sprite.frame = cases[i][1];
            sprite.flip = cases[i][2];
            GameRenderer.drawSprite(sprite);
            assertEquals("case " + i, cases[i][3], pixel(target, 0) & 0xFFFFFF);
        }
        // drawSpriteFrame draws only the bounds it is given: here the bottom-right quarter.
        Painter.drawSpriteFrame(texture, 0.0f, 0.0f, 0.5f, 0.5f, 1.0f, 1.0f);
        assertEquals(0x13, pixel(target, 0) & 0xFFFFFF);
    }

    @Test
    public void scaleImageBlendsNeighboursAndKeepsTheTopLeftAlpha() {
        Image source = Image.createRGBImage(new int[] {0xFF000000, 0xFF102030, 0x80305070}, 3, 1, true);
        Image scaled = Painter.scaleImage(source, 2, 1, false);
        // Output column 1 samples source x 1.5: halfway between the last two pixels.
        assertEquals(0xFF203850, pixel(scaled, 1));
        // Keeping the ratio, 3x1 fits into 6x6 as 6x2.
        assertEquals(2, Painter.scaleImage(source, 6, 6, true).getHeight());
    }
}
