/*
 * Posts a score, a name and a text to the address in the Score-URL application property, then
 * shows the reply, or the error, as an alert. The same Runnable runs twice. First it runs on its
 * own thread for the network call. Then it runs through Display.callSerially on the display
 * thread, where the alert already set makes it show that alert followed by the menu screen.
 */
package com.sensiblemobiles.SpaceWar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public class ScoreSubmitter implements Runnable {

    private MainScreen next;
    private String body;
    private Alert alert;

    public ScoreSubmitter(MainScreen next) {
        this.next = next;
    }

    /*
     * Sends the score on a thread of its own
     */
    public void submit(long score, String name, String text) {
        // The body is three newline-separated lines, so a newline inside the name or text pushes
        // later fields onto extra lines.
        body = score + "\n" + name + "\n" + text;
        new Thread(this).start();
    }

    /*
     * Posts the score to the Score-URL setting, then has the display thread show the answer, or
     * the error, after the screen changes already asked for
     */
    public void run() {
        // A set alert means this is the second run, on the display thread.
        if (alert != null) {
            SpaceWar.display.setCurrent(alert, next);
            return;
        }
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(SpaceWar.midlet.getAppProperty("Score-URL"));
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = connection.openOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                // Any status other than 200 falls into the same catch as network errors, so it
                // shows as "Score not sent" with the code.
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // Reads a byte at a time until end of stream; the whole reply, decoded as UTF-8,
            // becomes the alert text.
            for (int b = in.read(); b != -1; b = in.read()) {
                answer.write(b);
            }
            in.close();
            alert = new Alert("Score", new String(answer.toByteArray(), "UTF-8"), null,
                    AlertType.INFO);
        } catch (Exception e) {
            alert = new Alert("Score not sent", e.toString(), null, AlertType.ERROR);
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
        }
        // FOREVER keeps the alert up until the user dismisses it, after which the display moves to
        // next.
        alert.setTimeout(Alert.FOREVER);
        SpaceWar.display.callSerially(this);
    }
}
