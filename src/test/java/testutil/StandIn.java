package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.honeywell.printset.connection.HcdListenerManager;
import com.honeywell.printset.connection.HcdProtocolManager;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.printer.StandInPrinter;

/**
 * Test helper: a stand-in printer on a free loopback port (optionally wanting a login), and the
 * app's HcdProtocolManager connected to it the way the manual-connect screens do
 * (NetworkParametersActivity / EnterCredentialsActivity set it up, DeviceMainNetworkActivity
 * connects). Use in try-with-resources.
 */
public final class StandIn implements Closeable {

    public static final String IP = "127.0.0.1";

    public final StandInPrinter printer;
    private final String user;
    private final String password;

    /** A printer that wants no login. */
    public StandIn() throws Exception {
        this(null, null);
    }

    /** A printer that wants this login (then it speaks TLS); null user for none. */
    public StandIn(String user, String password) throws Exception {
        this(user, password, -1);
    }

    /** A printer that wants no login and also takes raw print jobs on rawPort (0 = any free port). */
    public StandIn(int rawPort) throws Exception {
        this(null, null, rawPort);
    }

    /** A printer that wants no login and starts from this data file instead of printer-state.xml. */
    public StandIn(Path dataFile) throws Exception {
        this(null, null, -1, dataFile);
    }

    /** A copy of the stand-in's data file with this text replaced, for a printer in another state. */
    public static Path dataWith(String text, String replacement) throws IOException {
        String data = new String(Files.readAllBytes(StandInPrinter.DEFAULT_DATA), StandardCharsets.UTF_8);
        if (!data.contains(text)) {
            throw new IllegalArgumentException("not in the data file: " + text);
        }
        Path copy = Files.createTempFile("printer-state", ".xml");
        copy.toFile().deleteOnExit();
        return Files.write(copy, data.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
    }

    private StandIn(String user, String password, int rawPort) throws Exception {
        this(user, password, rawPort, StandInPrinter.DEFAULT_DATA);
    }

    private StandIn(String user, String password, int rawPort, Path dataFile) throws Exception {
        this.user = user;
        this.password = password;
        printer = new StandInPrinter(0, rawPort, dataFile);
        if (user != null) {
            printer.requireLogin(user, password);
        }
        printer.start();
    }

    public int port() {
        return printer.getPort();
    }

    /**
     * Sets the app's shared HcdProtocolManager to this printer over Wi-Fi (with its login, if it
     * wants one) as the connect screen does, without connecting yet.
     */
    public HcdProtocolManager prepareConnection() {
        HcdProtocolManager connection = manager();
        // The connect screen resets the shared connection first (NetworkParametersActivity.onResume).
        connection.resetConnection();
        await(() -> !connection.isConnected(), 10000, "old connection closed");
        connection.setDeviceName(IP);
        connection.setBluetoothLink(false);
        connection.setPort(port());
        connection.setAuthRequired(user != null);
        if (user != null) {
            connection.setPassword(password);
            connection.setUsername(user);
        }
        return connection;
    }

    /** Connects the app's shared HcdProtocolManager and waits until the printer accepted the session. */
    public HcdProtocolManager connect() {
        HcdProtocolManager connection = prepareConnection();
        connection.connectTcp(connection.getDeviceName(), String.valueOf(connection.getPort()));
        await(connection::isAuthenticated, 10000, "connection to the stand-in printer");
        return connection;
    }

    /**
     * Ends the app's session (END_CONN) and stops the printer. The app's manager is a singleton that
     * outlives the test: the listeners of screens the test left open (which would reconnect) are
     * dropped first, and the next test gets a new manager, as a new app process would.
     */
    @Override
    public void close() throws IOException {
        HcdProtocolManager connection = manager();
        try {
            Field listeners = HcdProtocolManager.class.getDeclaredField("eventDispatcher");
            listeners.setAccessible(true);
            ((HcdListenerManager) listeners.get(connection)).release();
            connection.resetConnection();
            await(() -> !connection.isConnected(), 10000, "connection closed");
            Field instance = HcdProtocolManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            printer.close();
        }
    }

    public static HcdProtocolManager manager() {
        return HcdProtocolManager.getInstance(RuntimeEnvironment.getApplication().getApplicationContext());
    }

    /** Idles the main looper until the condition holds; fails after timeoutMs. */
    public static void await(BooleanSupplier condition, long timeoutMs, String what) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
