// Stand-in for the promo/version server (BuildConfig.SERVER_URL), which can't be had here. It serves
// the home-ads JSON and the version JSON from data files (stubs/data/promo) on a port of this machine.
// ApiClient is pointed at it with the system property ApiClient.SERVER_URL_SETTING.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PromoServer {

    /** Starts serving dataDir's home-ads.json at /ads/home and version.json at /ads/version. */
    public static HttpServer start(File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve(server, "/ads/home", new File(dataDir, "home-ads.json"));
        serve(server, "/ads/version", new File(dataDir, "version.json"));
        server.start();
        return server;
    }

    private static void serve(HttpServer server, String path, File file) {
        server.createContext(path, exchange -> {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
