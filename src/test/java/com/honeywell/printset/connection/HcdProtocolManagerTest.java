package com.honeywell.printset.connection;

import static org.junit.Assert.assertFalse;

import com.xml.model.response.XmlResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HcdProtocolManagerTest {

    /** The printer ending the session (END_CONN, then closing) reaches the listeners as ACK_END_CONN. */
    @Test
    public void printerEndingTheLinkIsSeenByTheListener() throws Exception {
        // A concurrent list, because the test thread polls it while the listener adds states from
        // wherever the manager calls it.
        List<HcdConnectionState> states = new CopyOnWriteArrayList<>();
        HcdProtocolManager.ConnectionListener listener = new HcdProtocolManager.ConnectionListener() {
            @Override
            public void onStateChanged(HcdConnectionState state) {
                states.add(state);
            }

            @Override
            public void onResponse(XmlResponse response) {
            }
        };
        try (StandIn standIn = new StandIn()) {
            HcdProtocolManager connection = standIn.connect();
            // Registered after connecting, so the list holds only states from this point on.
            connection.addListener(listener);
            try {
                // The printer sends END_CONN and closes; the test waits up to 5 s for the state.
                standIn.printer.endConnections();
                StandIn.await(() -> states.contains(HcdConnectionState.ACK_END_CONN), 5000, "ACK_END_CONN");
                assertFalse(connection.isAuthenticated());
            } finally {
                // Removed in finally, so a failed wait does not leave the listener on the manager.
                connection.removeListener(listener);
            }
        }
    }
}
