package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Player2 {

    private static final int STEP = 4;
    // Three frames side by side: straight, turning left, turning right
    public Image image = GameUtil.loadImage("/res/game/ship.png");
    private Sprite[] frames = new Sprite[3];
    public Sprite sprite;
    public int direction;
    private int x, y;
    private int maxX, maxY;

    /*
     * Puts the ship in the middle, standing on the bottom bar
     */
    public Player2(SpaceCanvas canvas, int bottomHeight) {
        for (int i = 0; i < frames.length; i++) {
            frames[i] = GameUtil.frameSprite(image, frames.length, i);
        }
        sprite = frames[0];
        maxX = canvas.getWidth() - sprite.getWidth();
        maxY = canvas.getHeight() - bottomHeight - sprite.getHeight();
        x = maxX / 2;
        y = maxY;
    }

    /*
     * Arrow keys -1 to -4 steer up, down, left and right; other keys leave the direction
     */
    public void setDirection(int key) {
        if (key <= -1 && key >= -4) {
            direction = key;
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getHalfWidth() {
        return sprite.getWidth() / 2;
    }

    /*
     * Moves a step in the direction, kept on screen, and draws the frame of the turn
     */
    public void paint(Graphics g) {
        if (direction == -1) {
            y = Math.max(0, y - STEP);
        } else if (direction == -2) {
            y = Math.min(maxY, y + STEP);
        } else if (direction == -3) {
            x = Math.max(0, x - STEP);
        } else if (direction == -4) {
            x = Math.min(maxX, x + STEP);
        }
        sprite = frames[direction == -3 ? 1 : direction == -4 ? 2 : 0];
        sprite.setPosition(x, y);
        sprite.paint(g);
    }
}
