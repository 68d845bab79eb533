/*
 * Stand-in for the game's score server: a small Java SE HTTP server on loopback. It takes the
 * POST that ScoreSubmitter sends (score, name and text, a line each), keeps the scores and
 * answers with the score's rank among all it holds. Start: ScoreServer <port>
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer implements HttpHandler {

    /* Each entry is {name, text, score} */
    public final List<Object[]> scores = new ArrayList<Object[]>();
    public HttpServer server;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /* Port 0 takes a free one */
    public static ScoreServer start(int port) throws IOException {
        ScoreServer handler = new ScoreServer();
        handler.server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handler.server.createContext("/", handler);
        handler.server.start();
        System.out.println("score server on port " + handler.server.getAddress().getPort());
        return handler;
    }

    public void handle(HttpExchange exchange) throws IOException {
        BufferedReader in = new BufferedReader(
                new InputStreamReader(exchange.getRequestBody(), "UTF-8"));
        String answer;
        int status = 200;
        try {
            long score = Long.parseLong(in.readLine().trim());
            String name = in.readLine();
            String text = in.readLine();
            int rank = 1;
            synchronized (scores) {
                for (Object[] entry : scores) {
                    if ((Long) entry[2] > score) {
                        rank++;
                    }
                }
                scores.add(new Object[] {name, text, score});
                answer = name + ": " + score + ", rank " + rank + " of " + scores.size();
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = "bad score: " + e;
        }
        System.out.println(answer);
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
