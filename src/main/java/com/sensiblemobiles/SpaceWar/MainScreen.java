/*
 * Shows the start menu, Play and Exit drawn over a centred background image and an overlay, and
 * picks an entry by key or tap. Play builds the game canvas the first time and then shows it. Exit
 * ends the MIDlet. Each paint marks the menu as the overlay's owner, and the overlay calls back
 * onAction or refresh to have it repainted.
 */
package com.sensiblemobiles.SpaceWar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Overlay;
import smapps.OverlayListener;
import unnamed.GameUtil;
import unnamed.SpaceCanvas;

public class MainScreen extends Canvas implements OverlayListener {

    /**
     * Holds the most recently built menu, set in the constructor.
     */
    public static MainScreen instance;
    public static Image backgroundImage;
    public static boolean useImageButtons;
    private static final String[] ENTRIES = {"Play", "Exit"};
    private Overlay overlay;
    private int selected;

    public MainScreen() {
        setFullScreenMode(true);
        instance = this;
        useImageButtons = hasPointerEvents();
        backgroundImage = GameUtil.loadImage("/res/game/menu.png");
        overlay = Overlay.create(SpaceWar.midlet, getWidth(), getHeight(), this, this,
                SpaceWar.isRFWP);
    }

    /*
     * Draws the background, the overlay and the two entries, the selected one in yellow
     */
    protected void paint(Graphics g) {
        // This is claimed again on every paint, because the play screen sets the owner to 2 while
        // it shows.
        SpaceWar.midlet.overlayOwner = 1;
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        // loadImage returns null when the image is missing, so the background is skipped in that
        // case.
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
        overlay.paint(g, 0, 0);
        for (int i = 0; i < ENTRIES.length; i++) {
            g.setColor(i == selected ? 0xFFFF00 : 0xFFFFFF);
            g.drawString(ENTRIES[i], getWidth() / 2, entryY(i), Graphics.TOP | Graphics.HCENTER);
        }
    }

    private int entryY(int entry) {
        // Entries start a third of the way down and sit a sixth of the height apart. On a
        // 320-pixel screen, Play is at 106 and Exit at 159, and Exit's tap band ends at 212.
        return getHeight() / 3 + entry * getHeight() / 6;
    }

    /*
     * Up and down move the selection, fire chooses it
     */
    protected void keyPressed(int key) {
        if (key == -1 && selected > 0) {
            selected--;
        } else if (key == -2 && selected < ENTRIES.length - 1) {
            selected++;
        } else if (key == -5) {
            choose();
        }
        // The menu repaints after every key, even an unhandled one, so the yellow highlight
        // follows the selection.
        repaint();
    }

    /*
     * A tap on an entry chooses it
     */
    protected void pointerPressed(int x, int y) {
        for (int i = 0; i < ENTRIES.length; i++) {
            // Each band is bounded by entryY(i + 1), so taps above Play, or at or below the end of
            // Exit's band, choose nothing.
            if (y >= entryY(i) && y < entryY(i + 1)) {
                selected = i;
                choose();
            }
        }
    }

    /*
     * Play shows the game, made the first time; Exit ends the MIDlet
     */
    private void choose() {
        // Index 1 is Exit in ENTRIES, so reordering the array changes which entry ends the MIDlet.
        if (selected == 1) {
            SpaceWar.midlet.notifyDestroyed();
            return;
        }
        // The new canvas isn't kept here; the next line reads it back through
        // SpaceCanvas.instance, so later Plays reuse the same game.
        if (SpaceCanvas.instance == null) {
            new SpaceCanvas();
        }
        SpaceWar.display.setCurrent(SpaceCanvas.instance);
    }

    public void onAction(int action) {
        repaint();
    }

    public void refresh() {
        repaint();
    }
}
