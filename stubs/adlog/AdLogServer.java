// Stand-in for the ad log service (a server this program can't have): an HTTP server on this
// machine that receives the records ULAccountTask posts, prints each and keeps them in order.
package adlog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AdLogServer {
    private final HttpServer server;
    private final BlockingQueue<String> records = new LinkedBlockingQueue<>();

    /** Port 0 takes any free port. */
    public AdLogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String record = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("ad log record: " + record);
            records.add(record);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/adlog";
    }

    /** The oldest record not yet taken, or null when none arrives in time. */
    public String takeRecord(long timeoutMillis) throws InterruptedException {
        return records.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }
}
