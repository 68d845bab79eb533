/*
 * A shot that rises from where it was fired. All bullets share one image strip, and each cuts out
 * its own frame by type.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bullet {

    // Loaded once, not on every shot
    private static Image strip = GameUtil.loadImage("/res/game/bullet.png");
    private int x, y, speed;
    private Sprite sprite;

    /*
     * Type 1 to 5 picks the frame
     */
    public Bullet(int x, int y, int speed, int type) {
        sprite = GameUtil.frameSprite(strip, 5, type - 1);
        this.x = x;
        this.y = y;
        this.speed = speed;
        sprite.setPosition(x, y);
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return sprite.getHeight();
    }

    public Sprite getSprite() {
        return sprite;
    }

    /*
     * Rises by its speed and draws
     */
    public void paint(Graphics g) {
        // Movement happens in paint, so a bullet climbs one speed step per frame drawn.
        y -= speed;
        sprite.setPosition(x, y);
        sprite.paint(g);
    }
}
