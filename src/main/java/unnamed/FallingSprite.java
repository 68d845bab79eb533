/*
 * Plays a seven-frame hit animation at a point, drawing one frame per paint while sinking 2
 * pixels. getFrame lets the owner see when nextFrame has wrapped back to frame 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FallingSprite {

    private static Image strip = GameUtil.loadImage("/res/game/hit.png");
    private int x, y;
    private Sprite sprite;

    public FallingSprite(int x, int y, int screenWidth, int screenHeight) {
        // Each frame is a seventh of the strip's width and its full height.
        sprite = new Sprite(strip, strip.getWidth() / 7, strip.getHeight());
        this.x = x;
        this.y = y;
    }

    public int getFrame() {
        return sprite.getFrame();
    }

    /*
     * Draws the current frame, then moves to the next one and falls a little
     */
    public void paint(Graphics g) {
        sprite.setPosition(x, y);
        sprite.paint(g);
        sprite.nextFrame();
        y += 2;
    }
}
