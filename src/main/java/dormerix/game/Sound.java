package dormerix.game;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The music: one looping sound at a time, /sounds/<id>.wav.
 */
public final class Sound {
    static int current = -1;
    static Player player = null;

    // Called every step: only a new id stops the sound playing and starts its own.
    public static void play(int id) {
        if (id == current) {
            return;
        }
        current = id;
        if (player != null) {
            player.close();
            player = null;
        }
        try {
            player = Manager.createPlayer(Sound.class.getResourceAsStream("/sounds/" + id + ".wav"),
                    "audio/x-wav");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            // Without sound the game goes on silent.
        }
    }
}
