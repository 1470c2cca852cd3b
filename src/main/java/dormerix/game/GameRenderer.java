/*
 * Draws the gameplay layer of each frame from static state in GameState, Ball, Stats and Engine,
 * and draws single Sprite objects on request. loadImages must run before draw, because draw
 * indexes the texture arrays that loadImages fills. Every position is a playfield coordinate
 * mapped to screen pixels as offset + value * GameState.scale, with offsetX and offsetY written by
 * GameState.updateLayout. Most animations take a cell of a 4x2 sheet, column frame % 4 and row
 * frame / 4, and pass it to Painter.drawSpriteSection as quarter and half fractions. The side
 * margins are painted last, so they cover anything drawn past the playfield edges.
 */
package dormerix.game;

import dormerix.core.Engine;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;
import dormerix.system.Display;

import javax.microedition.lcdui.Graphics;

public final class GameRenderer {
    /**
     * Cells for the middle phase of the bonus, stepped every 250 ms, so the animation rocks 0, 1,
     * 2, 1 and back to 0.
     */
    private static int[] frameSequence = {0, 1, 2, 1};
    /**
     * Screen-pixel origin of the playfield; every draw call here adds it after scaling a playfield
     * coordinate.
     */
    public static float offsetX = 0.0f;
    public static float offsetY = 0.0f;
    /**
     * One texture per GameState.ballType, so ballType must stay in 0..2 for this array and for
     * explosionImages.
     */
    private static Texture[] ballImages = null;
    /**
     * Indexed by GameState.bonusValue - 2, so index 0 is the value-2 bonus and index 1 the value-3
     * bonus.
     */
    private static Texture[] bonusImages = null;
    private static Texture ballArrow = null;
    private static Texture aimArrow = null;
    private static Texture shoeImage = null;
    private static Texture[] explosionImages = null;
    /**
     * Milliseconds the touch marker has been shown; the marker appears only after something sets
     * this below 500, and draw then ages it.
     */
    public static int touchTime = 1000;
    /**
     * Playfield point of the touch marker; the shoe image is drawn 41 units left of it and 31
     * units above it.
     */
    public static float touchX;
    public static float touchY;

    /**
     * Loads every texture draw uses and resets the touch marker to hidden at the origin; call it
     * again only to reload.
     */
    public static void loadImages() {
        ballImages = new Texture[3];
        ballImages[0] = TextureLoader.load("/gameplay/ball_0.png");
        ballImages[1] = TextureLoader.load("/gameplay/ball_1.png");
        ballImages[2] = TextureLoader.load("/gameplay/ball_2.png");
        bonusImages = new Texture[2];
        bonusImages[0] = TextureLoader.load("/gameplay/a_x2.png");
        bonusImages[1] = TextureLoader.load("/gameplay/a_x3.png");
        ballArrow = TextureLoader.load("/gameplay/a_strzala_2.png");
        aimArrow = TextureLoader.load("/gameplay/a_strzala_1.png");
        shoeImage = TextureLoader.load("/gameplay/but.png");
        explosionImages = new Texture[3];
        explosionImages[0] = TextureLoader.load("/gameplay/a_boom_0.png");
        explosionImages[1] = TextureLoader.load("/gameplay/a_boom_1.png");
        explosionImages[2] = TextureLoader.load("/gameplay/a_boom_2.png");
        touchTime = 1000;
        touchX = 0.0f;
        touchY = 0.0f;
    }

    /**
     * Draws one frame in layer order, each call painting over the earlier ones, and advances
     * touchTime, so it changes state once per call.
     */
    public static void draw() {
        float x;
        float y;
        int frame;
        int column;
        int row;

        // The ball arrow shows while the ball is at or above -2 * Ball.size. It plays 8 frames
        // of 125 ms from a 4x2 sheet: column frame % 4, row frame / 4. Elapsed 1125 gives frame 1.
        if (GameState.ball.position.y <= -2.0f * Ball.size) {
            frame = Stats.elapsed / 125 % 8;
            x = (float) GameState.ball.position.x;
            column = frame % 4;
            row = frame / 4;
            // The arrow sits at a fixed height of 32 units, its x shifted 32 units left of the
            // ball.
            Painter.drawSpriteSection(ballArrow,
                    offsetX + (x - 32.0f) * GameState.scale,
                    offsetY + 32.0f * GameState.scale,
                    column / 4.0f, row / 2.0f,
                    column / 4.0f + 0.25f, row / 2.0f + 0.5f);
        }

        // A negative progress means the bonus is still waiting out its delay, so nothing is drawn
        // until it reaches 0.
        if (GameState.progress >= 0.0f) {
            // During the first second the frames run backwards from 7 to 0, one per 125 ms:
            // progress 300 gives 300 / 125 = 2, so frame 5.
            if (GameState.progress <= 1000.0f) {
                frame = (int) GameState.progress / 125;
                if (frame > 7) {
                    frame = 7;
                }
                frame = 7 - frame;
            } else if (GameState.progress < 7000.0f) {
                int period = ((int) GameState.progress - 1000) / 250;
                frame = frameSequence[period % 4];
            } else {
                frame = ((int) GameState.progress - 7000) / 62;
                if (frame > 7) {
                    frame = 7;
                }
            }

            x = GameState.targetX;
            y = GameState.targetY;
            column = frame % 4;
            row = frame / 4;
            // GameState only ever sets bonusValue to 2 or 3, so the index is 0 or 1.
            Painter.drawSpriteSection(bonusImages[GameState.bonusValue - 2],
                    offsetX + x * GameState.scale,
                    offsetY + y * GameState.scale,
                    column / 4.0f, row / 2.0f,
                    column / 4.0f + 0.25f, row / 2.0f + 0.5f);
        }

        // The aim arrow shows until the first point is scored and loops 7 frames of 62 ms, so the
        // eighth cell of its sheet never appears.
        if (Stats.score <= 0) {
            frame = Stats.elapsed / 62 % 7;
            column = frame % 4;
            row = frame / 4;
            Painter.drawSpriteSection(aimArrow,
                    offsetX + 208.0f * GameState.scale,
                    offsetY + 448.0f * GameState.scale,
                    column / 4.0f, row / 2.0f,
                    column / 4.0f + 0.25f, row / 2.0f + 0.5f);
        }

        // With touch control the shoe is drawn at the cursor while the cursor is active, and again
        // at the last touch point while the marker is live.
        if (Engine.touchControl) {
            if (GameState.cursor.isActive()) {
                x = (float) GameState.cursor.point.x;
                y = (float) GameState.cursor.point.y;
                Painter.drawSpriteSection(shoeImage,
                        offsetX + (x - 41.0f) * GameState.scale,
                        offsetY + (y - 31.0f) * GameState.scale,
                        0.0f, 0.0f, 1.0f, 1.0f);
            }
            // The touch marker shows only while touchTime is under 500 and counts up by the frame's
            // dt. loadImages sets 1000, so it starts hidden.
            if (touchTime < 500) {
                touchTime += GameState.frameTime;
                x = touchX;
                y = touchY;
                Painter.drawSpriteSection(shoeImage,
                        offsetX + (x - 41.0f) * GameState.scale,
                        offsetY + (y - 31.0f) * GameState.scale,
                        0.0f, 0.0f, 1.0f, 1.0f);
            }
        } else {
            // In key mode the shoe follows shoeX on a fixed row.
            x = GameState.ball.shoeX;
            Painter.drawSpriteSection(shoeImage,
                    offsetX + (x - 41.0f) * GameState.scale,
                    offsetY + 509.0f * GameState.scale,
                    0.0f, 0.0f, 1.0f, 1.0f);
        }

        x = (float) GameState.ball.position.x;
        y = (float) GameState.ball.position.y;

        // A positive hitTime is the Stats.elapsed moment of a hit; the explosion plays 8 frames of
        // 50 ms and holds the last. A hit at 800 seen at elapsed 1000 gives frame 4: column 0, row
        // 1.
        if (GameState.ball.hitTime > 0) {
            frame = (Stats.elapsed - GameState.ball.hitTime) / 50;
            if (frame > 7) {
                frame = 7;
            }
            column = frame % 4;
            row = frame / 4;
            Painter.drawSpriteSection(explosionImages[GameState.ballType],
                    offsetX + (x - 1.5f * Ball.size) * GameState.scale,
                    offsetY + (y - 1.5f * Ball.size) * GameState.scale,
                    column / 4.0f, row / 2.0f,
                    column / 4.0f + 0.25f, row / 2.0f + 0.5f);
        } else {
            // Draws the whole texture unmirrored, its top-left one Ball.size above and left of the
            // ball's position.
            Painter.drawSpriteFrame(ballImages[GameState.ballType],
                    offsetX + (x - Ball.size) * GameState.scale,
                    offsetY + (y - Ball.size) * GameState.scale,
                    0.0f, 0.0f, 1.0f, 1.0f);
        }

        // The playfield is treated as 500 units wide and centred, so leftEdge is the width of the
        // left margin. A 240-pixel screen at scale 0.27 gives 120 - 67.5, truncated to 52.
        int leftEdge = (int) (Engine.screenWidth / 2 - 250.0f * GameState.scale);
        // The right margin starts at the mirror point, 120 + 67.5 truncated to 187 in the same
        // example.
        int rightEdge = (int) (Engine.screenWidth / 2 + 250.0f * GameState.scale);

        // fill the side margins outside the playfield with the background tile
        if (leftEdge > 0) {
            int bgWidth = Display.background.getWidth();
            int bgHeight = Display.background.getHeight();

            // Tiles are stacked down the screen at the tile's own height; the left strip is cut to
            // leftEdge pixels wide, while the right strip is drawn full width from rightEdge and
            // clipped by the screen edge.
            for (int i = 0; i < Engine.screenHeight; i += bgHeight) {
                Painter.drawSpriteRegion(Display.background, 0, 0,
                        leftEdge, bgHeight, 0, i, Graphics.TOP | Graphics.LEFT);
                Painter.drawSpriteRegion(Display.background, 0, 0,
                        bgWidth, bgHeight, rightEdge, i, Graphics.TOP | Graphics.LEFT);
            }

            // Black lines mark the two playfield edges over the tiles.
            Painter.setColor(0);
            Painter.drawLine(leftEdge, 0, leftEdge, Engine.screenHeight);
            Painter.drawLine(rightEdge, 0, rightEdge, Engine.screenHeight);
        }
    }

    /**
     * flip 1 swaps the u bounds, 2 swaps the v bounds, and 3 swaps both before the values reach
     * drawSpriteSection, which draws the region mirrored.
     */
    public static void drawSprite(Sprite sprite) {
        if (sprite.texture == null) {
            return;
        }

        // Single-frame sprites use the whole texture, so flip only chooses which of the 0 and 1
        // bounds are swapped.
        if (sprite.frameCount <= 1) {
            if (sprite.flip == 1) {
                Painter.drawSpriteSection(sprite.texture,
                        offsetX + sprite.x * GameState.scale,
                        offsetY + sprite.y * GameState.scale,
                        1.0f, 0.0f, 0.0f, 1.0f);
                return;
            }
            if (sprite.flip == 2) {
                Painter.drawSpriteSection(sprite.texture,
                        offsetX + sprite.x * GameState.scale,
                        offsetY + sprite.y * GameState.scale,
                        0.0f, 1.0f, 1.0f, 0.0f);
                return;
            }
            if (sprite.flip == 3) {
                Painter.drawSpriteSection(sprite.texture,
                        offsetX + sprite.x * GameState.scale,
                        offsetY + sprite.y * GameState.scale,
                        1.0f, 1.0f, 0.0f, 0.0f);
                return;
            }
            Painter.drawSpriteSection(sprite.texture,
                    offsetX + sprite.x * GameState.scale,
                    offsetY + sprite.y * GameState.scale,
                    0.0f, 0.0f, 1.0f, 1.0f);
            return;
        }

        float u0 = 0.0f;
        float v0 = 0.0f;
        float u1 = 1.0f;
        float v1 = 1.0f;
        int frame;
        int fx;
        int fy;

        // The frame is read left to right, then top to bottom, over a columns-by-rows sheet: frame
        // 5 of a 4x2 sheet gives fx 1 and fy 1, so u 0.25..0.5 and v 0.5..1.0. The frame must stay
        // below columns * rows to remain on the sheet.
        if (sprite.frameCount > 1) {
            frame = sprite.frame;
            fx = frame % sprite.columns;
            fy = frame / sprite.columns;
            u0 = (float) fx / sprite.columns;
            v0 = (float) fy / sprite.rows;
            u1 = u0 + 1.0f / sprite.columns;
            v1 = v0 + 1.0f / sprite.rows;
        }

        // Only the chosen cell's own bounds are swapped, so the mirror stays inside that cell.
        if (sprite.flip == 1) {
            Painter.drawSpriteSection(sprite.texture,
                    offsetX + sprite.x * GameState.scale,
                    offsetY + sprite.y * GameState.scale,
                    u1, v0, u0, v1);
            return;
        }
        if (sprite.flip == 2) {
            Painter.drawSpriteSection(sprite.texture,
                    offsetX + sprite.x * GameState.scale,
                    offsetY + sprite.y * GameState.scale,
                    u0, v1, u1, v0);
            return;
        }
        if (sprite.flip == 3) {
            Painter.drawSpriteSection(sprite.texture,
                    offsetX + sprite.x * GameState.scale,
                    offsetY + sprite.y * GameState.scale,
                    u1, v1, u0, v0);
            return;
        }

        // Flip values other than 1, 2 and 3 draw the cell unmirrored.
        Painter.drawSpriteSection(sprite.texture,
                offsetX + sprite.x * GameState.scale,
                offsetY + sprite.y * GameState.scale,
                u0, v0, u1, v1);
    }
}
