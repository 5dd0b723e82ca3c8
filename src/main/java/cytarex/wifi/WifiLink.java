/*
 * Wi-Fi transport contract: sends bytes, answers via TextCallback, reports readiness, and notifies
 * a StatusListener of connection changes.
 */
package cytarex.wifi;

interface WifiLink {
    void sendData(final byte[] data, final TextCallback callback);

    boolean isReady();

    boolean isRunning();

    void setListener(StatusListener listener);

    interface StatusListener {
        void onConnected();

        void onDisconnected();
    }

    interface TextCallback {
        void onResult(String value);
    }
}
