/*
 * Loads a numbered background and stretches it to the canvas size, read from SpaceCanvas.instance,
 * so that canvas must exist first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background {

    private Image image;

    /*
     * Loads background 0 to 3, scaled to fill the canvas
     */
    public Background(int index) {
        image = GameUtil.scaleImage(GameUtil.loadImage("/res/game/bg" + index + ".png"),
                SpaceCanvas.instance.getWidth(), SpaceCanvas.instance.getHeight());
    }

    public void paint(Graphics g) {
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
