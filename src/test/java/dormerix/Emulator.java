package dormerix;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Emulator {
    /**
     * Starts the game in MicroEmulator as org.microemu.app.Headless does, with the system class
     * loader so the game's statics are the test's, and returns the MIDlet once its menu shows.
     */
    public static MIDlet start() throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "dormerix.system.Application"});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        while (Display.getDisplay(midlet).getCurrent() == null) {
            Thread.sleep(20);
        }
        return midlet;
    }
}
