/*
 * Stand-in for the smapps ad overlay library (top and bottom banners, a full-screen ad between
 * screens), which no registry serves. It shows no ads: two empty bars, the focused one marked,
 * and no full-screen ad.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class Overlay {

    public static final int ACTION_FINISHED = 1;
    private static final int BAR_HEIGHT = 16;
    private int width, height;
    private boolean topFocused, bottomFocused;

    /*
     * Makes the overlay for a canvas of the given size
     */
    public static Overlay create(MIDlet midlet, int width, int height, Canvas canvas,
            OverlayListener listener, boolean rfwp) {
        Overlay overlay = new Overlay();
        overlay.width = width;
        overlay.height = height;
        return overlay;
    }

    public int getTopHeight() {
        return BAR_HEIGHT;
    }

    public int getBottomHeight() {
        return BAR_HEIGHT;
    }

    public void setFullScreen(boolean fullScreen) {
    }

    /*
     * Draws the two empty bars, the focused one with a yellow frame
     */
    public void paint(Graphics g, int x, int y) {
        int color = g.getColor();
        g.setColor(0x202020);
        g.fillRect(x, y, width, BAR_HEIGHT);
        g.fillRect(x, y + height - BAR_HEIGHT, width, BAR_HEIGHT);
        g.setColor(0xFFFF00);
        if (topFocused) {
            g.drawRect(x, y, width - 1, BAR_HEIGHT - 1);
        }
        if (bottomFocused) {
            g.drawRect(x, y + height - BAR_HEIGHT, width - 1, BAR_HEIGHT - 1);
        }
        g.setColor(color);
    }

    /*
     * There is no full-screen ad to show, so the caller moves on at once
     */
    public boolean paintFullScreen(Graphics g) {
        return false;
    }

    public void setFocus(boolean top, boolean bottom) {
        topFocused = top;
        bottomFocused = bottom;
    }

    public void pointerPressed(int x, int y) {
    }
}
