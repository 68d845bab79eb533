package unnamed;

import java.util.TimerTask;

public final class RepaintTask extends TimerTask {

    private SpaceCanvas canvas;

    public RepaintTask(SpaceCanvas canvas) {
        this.canvas = canvas;
    }

    /*
     * Repaints the canvas on each timer tick
     */
    public void run() {
        canvas.repaint();
    }
}
