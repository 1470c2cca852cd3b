package dormerix.graphics;

import dormerix.game.GameState;

import javax.microedition.lcdui.Image;
import java.io.IOException;

public final class TextureLoader {
    /**
     * Art is drawn in world units, so each image is resized by GameState.scale. A missing image,
     * or one whose pixels cannot be read, gives null, which the drawing methods skip.
     */
    public static Texture load(String path) {
        Image image;
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
        image = Painter.scaleImage(image, (int) (image.getWidth() * GameState.scale),
                (int) (image.getHeight() * GameState.scale), false);
        return image == null ? null : new Texture(image);
    }
}
