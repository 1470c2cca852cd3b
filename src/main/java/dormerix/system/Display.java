package dormerix.system;

import dormerix.graphics.Texture;

public final class Display {
    // The tile drawn in the side margins outside the playfield.
    public static Texture background = null;
}
