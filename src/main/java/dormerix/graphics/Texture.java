/*
 * Wraps one lcdui Image; width and height are read from it on each call.
 */
package dormerix.graphics;

import javax.microedition.lcdui.Image;

public class Texture {
    public Image image;

    public Texture(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
