/*
 * A power-up that falls straight down by its speed on each paint. Its level picks one of three
 * frames from a shared strip and is kept so the catcher can read it back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BulletPower {

    private static Image strip = GameUtil.loadImage("/res/game/power.png");
    private int x, y, level, speed;
    private Sprite sprite;

    /*
     * Level 0 to 2 picks the frame; the power-up falls by speed each frame
     */
    public BulletPower(int x, int y, int level, int speed) {
        sprite = GameUtil.frameSprite(strip, 3, level);
        this.x = x;
        this.y = y;
        this.level = level;
        this.speed = speed;
        sprite.setPosition(x, y);
    }

    public int getLevel() {
        return level;
    }

    public int getY() {
        return y;
    }

    public Sprite getSprite() {
        return sprite;
    }

    /*
     * Falls by its speed and draws
     */
    public void paint(Graphics g) {
        // The fall is tied to painting, so a power-up with speed 0, as the tests place one, stays
        // where it was put.
        y += speed;
        sprite.setPosition(x, y);
        sprite.paint(g);
    }
}
