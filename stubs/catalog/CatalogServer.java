// Stand-in for the catalog at Constants.BASE_URL and the image host that SetPOJO names, which can't be reached here.
// Serves the files of this folder by request path, whatever the host, so it can stand as the JVM's HTTP proxy.
// Run from the project root: java stubs/catalog/CatalogServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogServer {

    public static void main(String[] args) throws Exception {
        Path root = Paths.get("stubs/catalog");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            System.out.println(path);
            Path file = root.resolve(path.substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }
}
