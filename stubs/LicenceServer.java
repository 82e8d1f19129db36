/*
 * Stand-in for the game's licence server, which is outside this project. It is not the real
 * server: it serves /ts/check_code.php on localhost and refuses every activation code with "RE0".
 * It prints the query of each request it takes. Start: java stubs/LicenceServer.java PORT
 */
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class LicenceServer
{
    public static void main(String[] args) throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/ts/check_code.php", exchange -> {
            System.out.println("?" + exchange.getRequestURI().getRawQuery());
            byte[] body = "RE0".getBytes("US-ASCII");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Licence server stand-in on port " + server.getAddress().getPort());
    }
}
