/*
 * Shows a block of text in a box that scrolls a line at a time. The text is wrapped into lines
 * lazily on the first paint, using the Graphics font, and the lines are cached. Paint also works
 * out how many lines fit the height, and scrollDown uses that figure to stop once the last line is
 * visible.
 */
package com.sensiblemobiles.SpaceWar;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextPanel {

    private int x, y, width, height;
    private String text;
    private Vector lines = new Vector();
    private int scroll;
    private int visibleLines = 1;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /*
     * A new text starts at its top; the same text keeps its scroll position
     */
    public void setText(String text) {
        // This compares references, not contents. The same String object keeps its lines and
        // scroll, while an equal but distinct string is wrapped again from the top.
        if (text != this.text) {
            this.text = text;
            lines.removeAllElements();
            scroll = 0;
        }
    }

    /*
     * Draws the lines that fit in the box, from the scroll position
     */
    public void paint(Graphics g) {
        Font font = g.getFont();
        // The cached lines are only rebuilt after setText clears them, so a later setSize or font
        // change doesn't rewrap.
        if (lines.isEmpty()) {
            wrap(font);
        }
        visibleLines = Math.max(1, height / font.getHeight());
        for (int i = 0; i < visibleLines && scroll + i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(scroll + i), x, y + i * font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    public void scrollUp() {
        if (scroll > 0) {
            scroll--;
        }
    }

    public void scrollDown() {
        // visibleLines comes from the last paint; before any paint it is 1, so the scroll can
        // reach lines.size() - 1.
        if (scroll < lines.size() - visibleLines) {
            scroll++;
        }
    }

    /*
     * Breaks the text into lines no wider than the box, at spaces and line breaks
     */
    private void wrap(Font font) {
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int next = start;
            while (next < text.length() && text.charAt(next) != '\n') {
                // Each step grows the line to the next space or newline, whichever comes first. A
                // word that would pass the width ends the line unless the line is still empty, so
                // a word wider than the box gets a line of its own.
                int space = text.indexOf(' ', next + 1);
                int newline = text.indexOf('\n', next + 1);
                int word = space < 0 ? text.length() : space;
                if (newline >= 0 && newline < word) {
                    word = newline;
                }
                if (end > start && font.substringWidth(text, start, word - start) > width) {
                    break;
                }
                end = word;
                next = word;
            }
            lines.addElement(text.substring(start, end).trim());
            // Steps over the space or newline that ended the line.
            start = end + 1;
        }
    }
}
