/*
 * Builds a level's sprites from a text resource: the constructor reads the whole file, splits it
 * into lines and words, and adds one Sprite per usable line to block 0 of the group its first word
 * names. findSprite then searches that same block by name, so it sees sprites in file order and
 * returns the first match.
 */
package dormerix.game;

import dormerix.graphics.TextureLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The sprites of a level, in groups of blocks, each block holding its sprites in file order.
 */
public class SpriteBank {
    public static class Block {
        public Vector items = new Vector();
    }

    /**
     * Each group holds a single block, and the code here fills and searches only block 0.
     */
    public static class Group {
        public Block[] blocks = {new Block()};
    }

    /**
     * Group numbers in a level file must lie in 0..9; any other raises an index exception while
     * loading.
     */
    public Group[] groups = new Group[10];

    /**
     * Reads a level file, one sprite a line: group name x y [image frameCount columns rows frame
     * flip]. A line without an image is a marker; every sprite goes into block 0 of its group.
     */
    public SpriteBank(String path) {
        // The groups exist before parsing so that every line has a group to add to.
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new Group();
        }
        String text = read(path);
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            Vector words = words(text.substring(start, end));
            start = end + 1;
            // Blank lines and lines under four words are skipped; four to nine words make a
            // marker, e.g. "3 door 120 40" puts an untextured sprite named door at (120, 40) in
            // group 3.
            if (words.size() < 4) {
                continue;
            }
            Sprite s = new Sprite();
            s.name = (String) words.elementAt(1);
            s.x = Float.parseFloat((String) words.elementAt(2));
            s.y = Float.parseFloat((String) words.elementAt(3));
            if (words.size() >= 10) {
                s.texture = TextureLoader.load((String) words.elementAt(4));
                s.frameCount = Integer.parseInt((String) words.elementAt(5));
                s.columns = Integer.parseInt((String) words.elementAt(6));
                s.rows = Integer.parseInt((String) words.elementAt(7));
                s.frame = Integer.parseInt((String) words.elementAt(8));
                s.flip = Integer.parseInt((String) words.elementAt(9));
            }
            groups[Integer.parseInt((String) words.elementAt(0))].blocks[0].items.addElement(s);
        }
    }

    public Sprite findSprite(String name, int group) {
        Vector items = groups[group].blocks[0].items;
        for (int i = 0; i < items.size(); i++) {
            Sprite s = (Sprite) items.elementAt(i);
            if (s.name.equals(name)) {
                return s;
            }
        }
        return null;
    }

    private static String read(String path) {
        InputStream in = SpriteBank.class.getResourceAsStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        try {
            int n;
            // Copies 512-byte chunks until read reports the end with -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("cannot read " + path);
        }
        // The bytes are decoded with the platform's default encoding.
        return new String(out.toByteArray());
    }

    private static Vector words(String line) {
        Vector words = new Vector();
        int start = 0;
        // The appended space ends the last word, so "a", tab, "b" gives a and b; every character
        // up to space, tab and carriage return included, separates words.
        line = line.trim() + " ";
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) <= ' ') {
                if (i > start) {
                    words.addElement(line.substring(start, i));
                }
                start = i + 1;
            }
        }
        return words;
    }
}
