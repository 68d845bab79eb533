/*
 * Stand-in for the listener interface of the smapps ad overlay library, which no registry
 * serves. The overlay calls onAction with an action code and refresh when it wants a repaint.
 */
package smapps;

public interface OverlayListener {

    void onAction(int action);

    void refresh();
}
