package com.sensiblemobiles.SpaceWar;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SpaceWar extends MIDlet {

    public static SpaceWar midlet;
    public static Display display;
    public static boolean isRFWP;
    // 1 while the main menu owns the overlay, 2 while the play screen does
    public int overlayOwner;
    public MainScreen mainCanvas;

    /*
     * Sets up the MIDlet once and shows the main menu
     */
    public void startApp() {
        if (midlet == null) {
            midlet = this;
            display = Display.getDisplay(this);
            mainCanvas = new MainScreen();
        }
        callMainCanvas();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /*
     * Shows the main menu
     */
    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }
}
