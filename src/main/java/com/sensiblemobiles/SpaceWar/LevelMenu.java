package com.sensiblemobiles.SpaceWar;

import javax.microedition.lcdui.Graphics;

import unnamed.SpaceCanvas;

public class LevelMenu {

    private static int unlockedLevel = 1;
    public int selectedIndex;
    private int screenWidth, maxLevel;
    private int rowHeight;

    public LevelMenu(int screenWidth, int screenHeight, int maxLevel) {
        this.screenWidth = screenWidth;
        this.maxLevel = maxLevel;
        rowHeight = screenHeight / (maxLevel + 2);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public static int getUnlockedLevel() {
        return unlockedLevel;
    }

    public void unlockLevel(int level) {
        unlockedLevel = level;
    }

    /*
     * Draws a row a level, locked ones grey, the selected one framed
     */
    public void paint(Graphics g) {
        for (int i = 0; i < maxLevel; i++) {
            int y = (i + 1) * rowHeight;
            g.setColor(i < unlockedLevel ? 0xFFFFFF : 0x808080);
            g.drawString("Level " + (i + 1) + (i < unlockedLevel ? "" : " (locked)"),
                    screenWidth / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
            if (i == selectedIndex) {
                g.drawRect(screenWidth / 4, y, screenWidth / 2, rowHeight - 1);
            }
        }
    }

    /*
     * Up and down move the selection, fire starts the selected level
     */
    public void keyPressed(int key) {
        if (key == -1 && selectedIndex > 0) {
            selectedIndex--;
        } else if (key == -2 && selectedIndex < maxLevel - 1) {
            selectedIndex++;
        } else if (key == -5) {
            select();
        }
    }

    /*
     * A tap on a row selects it and starts that level
     */
    public void pointerPressed(int x, int y) {
        int row = y / rowHeight - 1;
        if (row >= 0 && row < maxLevel) {
            selectedIndex = row;
            select();
        }
    }

    /*
     * Starts the selected level when it is unlocked
     */
    private void select() {
        if (selectedIndex < unlockedLevel) {
            SpaceCanvas.instance.startLevel(selectedIndex + 1);
        }
    }
}
