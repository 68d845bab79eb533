package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Enemy {

    // Adds to the fall speed; SpaceCanvas raises it with the hits
    public int speedLevel;
    public int bulletCount;
    private static Image image = GameUtil.loadImage("/res/game/enemy.png");
    private int x, y, speed;
    private Sprite sprite;

    public Enemy(int screenWidth, int screenHeight, int x, int y, int speed, int speedLevel) {
        sprite = new Sprite(image);
        // Kept wholly on screen, so that every enemy can be shot
        this.x = Math.min(x, screenWidth - sprite.getWidth());
        this.speed = speed;
        this.speedLevel = speedLevel;
        setY(y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
        sprite.setPosition(x, y);
    }

    public Sprite getSprite() {
        return sprite;
    }

    /*
     * Falls a step, the faster the higher the speedLevel, and draws
     */
    public void paint(Graphics g) {
        setY(y + speed + speedLevel);
        sprite.paint(g);
    }
}
