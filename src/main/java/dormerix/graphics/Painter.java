/*
 * Wraps one MIDP Graphics object in static drawing calls; setGraphics must supply it before any
 * draw, clip or colour call, since each uses the stored context directly. The clip setters record
 * the clip, so the getters report it without querying Graphics. The sprite helpers turn fractional
 * texture bounds into pixel regions for Graphics.drawRegion, and drawSpriteSection also turns
 * reversed bounds into mirror transforms. scaleImage stands apart and builds a new resized Image
 * from an image's ARGB pixels.
 */
package dormerix.graphics;

import dormerix.system.Application;
import dormerix.system.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Painter {
    private static Graphics graphics = null;
    /**
     * The last clip set through this class; clip changes made directly on the Graphics are not
     * reflected here.
     */
    private static int clipLeft, clipTop, clipWidth, clipHeight;

    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    /**
     * Asks the application's current screen to flush, so Application.screen must be a Screen.
     */
    public static void flushScreen() {
        ((Screen) Application.screen).flush();
    }

    public static void setColor(int color) {
        graphics.setColor(color);
    }

    public static void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    public static void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    /**
     * Replaces the clip outright and records the values as passed.
     */
    public static void setClip(int x, int y, int w, int h) {
        clipLeft = x;
        clipTop = y;
        clipWidth = w;
        clipHeight = h;
        graphics.setClip(x, y, w, h);
    }

    /**
     * The recorded values are the intersection Graphics.clipRect produces, so the getters report
     * the clip actually in force.
     */
    public static void clipRect(int x, int y, int w, int h) {
        graphics.clipRect(x, y, w, h);
        clipLeft = graphics.getClipX();
        clipTop = graphics.getClipY();
        clipWidth = graphics.getClipWidth();
        clipHeight = graphics.getClipHeight();
    }

    public static int getClipLeft() {
        return clipLeft;
    }

    public static int getClipTop() {
        return clipTop;
    }

    public static int getClipWidth() {
        return clipWidth;
    }

    public static int getClipHeight() {
        return clipHeight;
    }

    public static void drawSpriteRegion(Texture texture, int srcX, int srcY, int w, int h,
                                        int destX, int destY, int anchor) {
        // Transform 0 draws the region unrotated, and the anchor is passed through unchanged.
        graphics.drawRegion(texture.image, srcX, srcY, w, h, 0, destX, destY, anchor);
    }

    public static void drawString(String text, int x, int y, int anchor) {
        graphics.drawString(text, x, y, anchor);
    }

    public static void drawSprite(Texture texture, int x, int y, int anchor) {
        graphics.drawImage(texture.image, x, y, anchor);
    }

    /**
     * Maps fractions to pixels like drawSpriteSection but without mirroring, so the bounds must be
     * in ascending order; anchor 0 means top-left.
     */
    public static void drawSpriteFrame(Texture texture, float destX, float destY,
                                       float su, float sv, float eu, float ev) {
        if (texture == null) {
            return;
        }
        float srcX = texture.getWidth() * su;
        float srcW = texture.getWidth() * eu - srcX;
        float srcY = texture.getHeight() * sv;
        float srcH = texture.getHeight() * ev - srcY;
        graphics.drawRegion(texture.image,
                (int) srcX, (int) srcY, (int) srcW, (int) srcH,
                0, (int) destX, (int) destY, 0);
    }

    /**
     * u and v are fractions of the texture size, truncated to whole pixels. With a 256-pixel-wide
     * texture, u0 = 0.25 and u1 = 0.5 give srcX 64 and srcW 64. Bounds given in reverse draw the
     * region between them mirrored: swapped u flips it left to right, swapped v top to bottom.
     * Anchor 0 is treated as top-left.
     */
    public static void drawSpriteSection(Texture texture, float destX, float destY,
                                         float u0, float v0, float u1, float v1) {
        if (texture == null) {
            return;
        }
        // A u swap selects TRANS_MIRROR; a v swap then turns that into TRANS_ROT180 for both
        // flips, or on its own selects TRANS_MIRROR_ROT180, which flips top to bottom.
        int transform = 0;
        float swap;
        if (u1 < u0) {
            swap = u0;
            u0 = u1;
            u1 = swap;
            transform = Sprite.TRANS_MIRROR;
        }
        if (v1 < v0) {
            swap = v0;
            v0 = v1;
            v1 = swap;
            transform = transform == 0 ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_ROT180;
        }
        float srcX = texture.getWidth() * u0;
        float srcW = texture.getWidth() * u1 - srcX;
        float srcY = texture.getHeight() * v0;
        float srcH = texture.getHeight() * v1 - srcY;
        graphics.drawRegion(texture.image,
                (int) srcX, (int) srcY, (int) srcW, (int) srcH,
                transform, (int) destX, (int) destY, 0);
    }

    // Bilinear resize; alpha is taken from the nearest source pixel.
    public static Image scaleImage(Image image, int width, int height, boolean keepRatio) {
        int[] output = new int[width * height];
        int[] input = new int[image.getWidth() * image.getHeight()];

        // An image already at the requested size is returned as is, before any pixel is read.
        if (image.getWidth() == width && image.getHeight() == height) {
            return image;
        }
        // When the pixels cannot be read the result is null, so callers must handle a missing
        // image.
        try {
            image.getRGB(input, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        } catch (Exception e) {
            return null;
        }

        int inWidth = image.getWidth();
        int inHeight = image.getHeight();
        int outHeight = height;
        int outWidth = width;
        // keepRatio fits the image inside width x height: 200x100 into 100x100 gives 100x50.
        if (keepRatio) {
            if (inWidth * height > inHeight * width) {
                outHeight = inHeight * width / inWidth;
            } else {
                outWidth = inWidth * height / inHeight;
            }
        }

        // Each output pixel maps back to x * xRatio, y * yRatio in the source: shrinking 200 wide
        // to 100 gives ratio 2, so output x 3 samples from source x 6.
        float xRatio = ((float) inWidth) / outWidth;
        float yRatio = ((float) inHeight) / outHeight;

        for (int x = 0; x < outWidth; x++) {
            for (int y = 0; y < outHeight; y++) {
                float xPos = x * xRatio;
                float yPos = y * yRatio;
                int leftX = (int) xPos;
                int floorY = (int) yPos;
                float dx = xPos - leftX;
                float dy = yPos - floorY;
                float oneMinusDx = 1.0f - dx;
                float oneMinusDy = 1.0f - dy;
                // At the last column or row the neighbour is the pixel itself, so sampling never
                // reads past the array.
                int rightX = (leftX + 1 >= inWidth) ? leftX : leftX + 1;
                int bottomY = (floorY + 1 >= inHeight) ? floorY : floorY + 1;

                // Each of the three low bytes of the 0xAARRGGBB pixel is blended in its own byte
                // position.
                float b00 = (input[(leftX + (floorY * inWidth))] & 0xFF);
                float g00 = ((input[(leftX + (floorY * inWidth))] >> 8) & 0xFF);
                float r00 = ((input[(leftX + (floorY * inWidth))] >> 16) & 0xFF);
                // The shift keeps the sign, but shifting back by 24 leaves only the alpha byte in
                // the top bits.
                int a00 = (input[(leftX + (floorY * inWidth))] >> 24);

                float b10 = (input[(rightX + (floorY * inWidth))] & 0xFF);
                float g10 = ((input[(rightX + (floorY * inWidth))] >> 8) & 0xFF);
                float r10 = ((input[(rightX + (floorY * inWidth))] >> 16) & 0xFF);

                float b11 = (input[(rightX + (bottomY * inWidth))] & 0xFF);
                float g11 = ((input[(rightX + (bottomY * inWidth))] >> 8) & 0xFF);
                float r11 = ((input[(rightX + (bottomY * inWidth))] >> 16) & 0xFF);
                int idx = x + (y * outWidth);

                // Each channel is the weighted mean of four neighbours: the top pair is weighted
                // by 1 - dy and the bottom pair by dy, and at dx = dy = 0.5 each pixel weighs
                // 0.25. Every result stays within 0..255, so adding the shifted channels cannot
                // carry into the next byte.
                output[idx] =
                        (int) (((b00 * oneMinusDx + b10 * dx) * oneMinusDy +
                                ((input[(leftX + (bottomY * inWidth))] & 0xFF) * oneMinusDx + b11 * dx) * dy)) +
                        ((int) (((g00 * oneMinusDx + g10 * dx) * oneMinusDy +
                                (((input[(leftX + (bottomY * inWidth))] >> 8) & 0xFF) * oneMinusDx + g11 * dx) * dy)) << 8) +
                        ((int) (((r00 * oneMinusDx + r10 * dx) * oneMinusDy +
                                (((input[(leftX + (bottomY * inWidth))] >> 16) & 0xFF) * oneMinusDx + r11 * dx) * dy)) << 16) +
                        (a00 << 24);
            }
        }

        // true keeps the alpha channel in the new image.
        return Image.createRGBImage(output, outWidth, outHeight, true);
    }
}
