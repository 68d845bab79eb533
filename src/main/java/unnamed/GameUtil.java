package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameUtil {

    private static Random random = new Random();

    /*
     * Scales an image to the given size, nearest neighbour
     */
    public static Image scaleImage(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                scaled[y * width + x] = source[(y * sourceHeight / height) * sourceWidth
                        + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }

    /*
     * Returns pct percent of value
     */
    public static int percent(int value, int pct) {
        return value * pct / 100;
    }

    /*
     * Returns a random number from min up to, but not including, max
     */
    public static int random(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /*
     * Loads an image; a missing one is reported and left null
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * Makes a one-frame sprite of frame number frame of an image that holds frames equal frames
     * side by side: the emulator's pixel collisions fail on any frame but the first
     */
    static Sprite frameSprite(Image strip, int frames, int frame) {
        int width = strip.getWidth() / frames;
        return new Sprite(Image.createImage(strip, frame * width, 0, width, strip.getHeight(),
                Sprite.TRANS_NONE));
    }
}
