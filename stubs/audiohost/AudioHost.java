// Stand-in for the app's audio server, which can't be had: serves the short audio files under
// stubs/audio/ at http://localhost:8765/audio/..., the URLs that the shipped database names.
// Start: java stubs/audiohost/AudioHost.java [port] [folder]
package audiohost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AudioHost {
    public static final int PORT = 8765;

    /** Serves each file under folder at /audio/ plus its path there; anything else is a 404. */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/audio/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/audio/".length()));
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File folder = new File(args.length > 1 ? args[1] : "stubs/audio");
        start(port, folder);
        System.out.println("Serving " + folder.getAbsolutePath() + " at http://localhost:" + port + "/audio/");
    }
}
