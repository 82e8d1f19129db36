/*
 * Runs registration against the licence server of stubs/, started as a separate Java process that
 * prints one line per request; a reader thread collects those lines in queries for the tests to
 * compare. register writes a JAD whose Server-URL points at a chosen port, enters a code on the
 * code form and presses Register. The tests cover a refused code, a blank code that sends nothing,
 * a retry after no server was listening, and Exit from both the connection-problem screen and the
 * trial menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

public class RegistrationTest
{
    private Process server;
    /**
     * Synchronized because the reader thread appends while the test thread reads.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the licence server stand-in of stubs/ on this port (0: any free one) and returns its port. */
    private int startServer(int port) throws IOException
    {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LicenceServer.java", "" + port)
                .redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // The first output line ends with the bound port; with port 0 it is the only way to learn
        // it, and waiting for it means the server is up before the MIDlet calls.
        String started = out.readLine();
        new Thread(() -> {
            try
            {
                // Each later line is one request's query; the loop ends when the process output
                // closes after destroy.
                for (String line; (line = out.readLine()) != null;)
                    queries.add(line);
            }
            catch (IOException e)
            {
            }
        }).start();
        return Integer.parseInt(started.substring(started.lastIndexOf(' ') + 1));
    }

    @After
    public void stopServer()
    {
        // Null in tests that never start a server.
        if (server != null)
            server.destroy();
    }

    private static int closedPort() throws IOException
    {
        // Binding port 0 yields a free port; the socket closes on return, so nothing listens there
        // until startServer takes it.
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }

    /** Starts the MIDlet with Server-URL on this port and leaves the splash for the code form. */
    private static void register(int port, String code) throws IOException
    {
        File jad = File.createTempFile("licence", ".jad");
        jad.deleteOnExit();
        try (FileWriter w = new FileWriter(jad))
        {
            w.write("Server-URL: http://localhost:" + port + "/ts/check_code.php\n");
        }
        Emulator.start("--propertiesjad", jad.getPath());
        // Key 5 leaves the splash for the code form.
        Emulator.key(Canvas.KEY_NUM5);
        ((TextField) Emulator.waitFor(Form.class, "Sudoku").get(0)).setString(code);
        Emulator.command("Register");
    }

    @Test
    public void serverRefusesCodeAndBackReturnsToCodeForm() throws Exception
    {
        register(startServer(0), " ab12 ");
        Emulator.waitForText("Wrong code !");
        // " ab12 " arrives as code=AB12, so the code is trimmed and upper-cased before it is sent.
        assertEquals(Arrays.asList("?code=AB12"), queries);
        assertEquals(0, RecordStoreUtil.loadInt("REGISTER"));

        Emulator.command("Back");
        Emulator.waitFor(Form.class, "Sudoku");
    }

    @Test
    public void emptyCodeShowsAlertAndSendsNothing() throws Exception
    {
        register(startServer(0), "   ");
        assertEquals("Wrong code ! Please check your input !", Emulator.waitFor(Alert.class).getString());
        // Half a second gives any request time to reach the server before checking that none came.
        Emulator.pause(500);
        assertTrue(queries.isEmpty());
    }

    @Test
    public void noServerThenRetrySendsTheSameQuery() throws Exception
    {
        int port = closedPort();
        register(port, "xy9");
        Emulator.waitForText("Connection problem !");

        // A listener now takes the same port, so Retry succeeds only by reusing the first URL.
        startServer(port);
        Emulator.command("Retry");
        Emulator.waitForText("Wrong code !");
        assertEquals(Arrays.asList("?code=XY9"), queries);
    }

    @Test
    public void exitOnConnectionProblemDestroysTheMidlet() throws Exception
    {
        register(closedPort(), "xy9");
        Emulator.waitForText("Connection problem !");
        assertFalse(Emulator.destroyed());
        Emulator.command("Exit");
        assertTrue(Emulator.destroyed());
    }

    @Test
    public void trialMenuWrapsAroundAndExitDestroysTheMidlet() throws Exception
    {
        assertEquals(1, Emulator.startTrial().screenState);

        Emulator.key(Canvas.KEY_NUM2);
        Emulator.key(Canvas.KEY_NUM8);
        // Per the test's name, up (-1) wraps from the top to the menu's exit item; the flag flips
        // only on select (-5).
        Emulator.key(-1);
        assertFalse(Emulator.destroyed());
        Emulator.key(-5);
        assertTrue(Emulator.destroyed());
    }
}
