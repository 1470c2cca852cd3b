package dormerix.game;

/**
 * The finger in touch control: where it is in world units and whether it is held.
 */
public class Cursor {
    public BonusPoint point = new BonusPoint();
    public boolean active = false;

    public boolean isActive() {
        return active;
    }
}
