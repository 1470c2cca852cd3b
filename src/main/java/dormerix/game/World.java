package dormerix.game;

import java.util.Vector;

/**
 * The level's polygons and the walls, which bounce GameState.ball.
 */
public class World {
    public Vector polygons = new Vector();

    public void addPolygon(Polygon p) {
        polygons.addElement(p);
    }

    public void simulate() {
        for (int i = 0; i < polygons.size(); i++) {
            collide(GameState.ball, ((Polygon) polygons.elementAt(i)).vertices);
        }
    }

    /**
     * A ball overlapping the polygon, with its centre inside it or nearer than Ball.size to an
     * edge, is pushed out to touch the nearest edge point, and the component of its velocity into
     * that edge is reversed.
     */
    private static void collide(Ball ball, Vector vertices) {
        double cx = ball.position.x;
        double cy = ball.position.y;
        double best = Double.MAX_VALUE;
        double px = 0.0;
        double py = 0.0;
        boolean inside = false;
        for (int i = 0; i + 1 < vertices.size(); i++) {
            BonusPoint a = (BonusPoint) vertices.elementAt(i);
            BonusPoint b = (BonusPoint) vertices.elementAt(i + 1);
            double ex = b.x - a.x;
            double ey = b.y - a.y;
            double length = ex * ex + ey * ey;
            double t = length > 0.0 ? ((cx - a.x) * ex + (cy - a.y) * ey) / length : 0.0;
            t = t < 0.0 ? 0.0 : (t > 1.0 ? 1.0 : t);
            double qx = a.x + t * ex;
            double qy = a.y + t * ey;
            double d = (cx - qx) * (cx - qx) + (cy - qy) * (cy - qy);
            if (d < best) {
                best = d;
                px = qx;
                py = qy;
            }
            // A ray to the right of the centre crosses the edges an odd number of times from inside.
            if ((a.y > cy) != (b.y > cy) && cx < a.x + (cy - a.y) * ex / ey) {
                inside = !inside;
            }
        }
        double distance = Math.sqrt(best);
        if ((!inside && distance >= Ball.size) || distance == 0.0) {
            return;
        }
        double nx = (cx - px) / distance;
        double ny = (cy - py) / distance;
        if (inside) {
            nx = -nx;
            ny = -ny;
        }
        ball.setPosition((float) (px + nx * Ball.size), (float) (py + ny * Ball.size));
        double into = ball.velocityX * nx + ball.velocityY * ny;
        if (into < 0.0) {
            ball.velocityX -= 2.0 * into * nx;
            ball.velocityY -= 2.0 * into * ny;
        }
    }
}
