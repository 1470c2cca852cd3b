package dormerix.game;

import java.util.Vector;

/**
 * A chain of vertices in world units; its edges join each vertex to the next.
 */
public class Polygon {
    public Vector vertices = new Vector();

    public void addVertex(float x, float y) {
        BonusPoint p = new BonusPoint();
        p.x = x;
        p.y = y;
        vertices.addElement(p);
    }

    // Joins the last vertex to the first by repeating the first at the end.
    public void close() {
        if (vertices.size() > 0) {
            BonusPoint first = (BonusPoint) vertices.elementAt(0);
            addVertex((float) first.x, (float) first.y);
        }
    }
}
