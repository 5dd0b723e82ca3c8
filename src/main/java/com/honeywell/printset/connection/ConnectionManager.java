/*
 * Keeps a single printer connection for the process and routes all traffic through it. connect
 * picks TCP to port 9100 or a Bluetooth RFCOMM socket from the settings link type, restarts a
 * HandlerThread, and starts the attempt off the caller's thread, so the outcome arrives later
 * through onStateChanged. send queues writes onto that thread, where writeBytes appends CRLF and
 * reports through onSendStatusChanged. Both transports share the connected flag and outputStream,
 * so writes go to whichever link connected last. Listener callbacks are posted to the same handler
 * thread and loop over a snapshot of the listener set.
 */
package com.honeywell.printset.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * Singleton holding one printer link at a time: raw TCP on port 9100, or a Bluetooth RFCOMM socket
 * when settings report the Bluetooth link. Writes and listener callbacks run on one HandlerThread.
 */
public class ConnectionManager {
	private static final String TAG = "ConnectionManager";
	private static final int DEFAULT_PORT = 9100;
	private static final String LINE_TERMINATOR = "\r\n";

	public static class ConnectionState {
		public static final int STATE_CONNECTED = 0;
		public static final int STATE_DISCONNECTED = 1;
		public static final int STATE_FAILED = 2;
	}

	public interface ConnectionListener {
		void onStateChanged(int state);
		default void onSendStatusChanged(boolean success) {}
	}

	private static ConnectionManager instance;
	/**
	 * Guarded by synchronizing on the set itself; being a HashSet, a listener added twice is kept
	 * once and callback order is unspecified.
	 */
	private final HashSet<ConnectionListener> listeners = new HashSet<>();
	private Socket socket;
	private Handler handler;
	private HandlerThread handlerThread = null;
	private final Object writeLock = new Object();
	/**
	 * Set true only after a stream is opened, by connectSocket or ConnectThread; send and
	 * disconnect do nothing while it is false.
	 */
	private boolean connected = false;
	/**
	 * Only the TCP path assigns this; the Bluetooth path leaves whatever an earlier TCP attempt
	 * stored.
	 */
	private String connectedAddress;
	private DataOutputStream outputStream;
	private HcdProtocolManager settings;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothSocket bluetoothSocket;

	private ConnectionManager(Context context) {
		settings = HcdProtocolManager.getInstance(context);
		bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) bluetoothAdapter = bluetoothManager.getAdapter();
	}

	/**
	 * Lazily creates the instance, so only the Context from the first call is used and later
	 * contexts are ignored.
	 */
	public static ConnectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectionManager(context);
		}
		return instance;
	}

	/**
	 * Quits any previous thread before replacing it. The delayed checkConnection shares this
	 * looper with any connectSocket task posted right after, so it cannot run until that connect
	 * returns.
	 */
	private void startHandlerThread() {
		if (handlerThread != null) handlerThread.quitSafely();
		handlerThread = new HandlerThread("PrinterSendCommandThread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		handler.postDelayed(this::checkConnection, 500);
	}

	/**
	 * Runs once per thread start, not periodically. The Bluetooth path never assigns socket, so
	 * this only inspects a TCP socket.
	 */
	private void checkConnection() {
		if (socket == null) return;
		connected = socket.isConnected();
		if (!connected || socket.isClosed()) postStateChange(ConnectionState.STATE_DISCONNECTED);
	}

	private void connectSocketAsync(String address, String port) {
		handler.post(() -> connectSocket(address, port));
	}

	/**
	 * connectedAddress is set before the attempt and keeps that value on failure. A port that
	 * fails parseInt is caught by the general catch and reported as STATE_FAILED. connected is set
	 * before STATE_CONNECTED is posted, so send() is accepted once listeners hear of it.
	 */
	private void connectSocket(String address, String port) {
		Log.d(TAG, "Connect to " + address + " via port " + port);
		try {
			connectedAddress = address;
			// Blocks the handler thread until the TCP connect ends, so queued sends and
			// notifications wait behind it.
			socket = new Socket(address, Integer.parseInt(port));
			Log.d(TAG, "A client socket instance " + socket.toString());
			outputStream = new DataOutputStream(socket.getOutputStream());
			Log.d(TAG, "An output stream instance " + outputStream);
			connected = true;
			postStateChange(ConnectionState.STATE_CONNECTED);
		} catch (IOException ioError) {
			postStateChange(ConnectionState.STATE_FAILED);
			Log.e(TAG, "IOException occurred: ", ioError);
		} catch (Exception e) {
			Log.e(TAG, "Exception occurred: ", e);
			postStateChange(ConnectionState.STATE_FAILED);
		}
	}

	/**
	 * Copies under the lock so callbacks run without holding it and may add or remove listeners
	 * during the loop.
	 */
	private ArrayList<ConnectionListener> copyListeners() {
		synchronized (listeners) {
			return new ArrayList<>(listeners);
		}
	}

	private void notifyListenersState(int state) {
		for (ConnectionListener l : copyListeners()) {
			l.onStateChanged(state);
		}
	}

	private void notifyListenersSendStatus(boolean success) {
		for (ConnectionListener l : copyListeners()) {
			l.onSendStatusChanged(success);
		}
	}

	private void writeBytes(byte[] bytes) {
		try {
			// Payload and terminator are written under one lock, so a command's bytes are always
			// followed by 0x0D 0x0A before another locked write starts.
			synchronized (writeLock) {
				outputStream.write(bytes);
				outputStream.write(LINE_TERMINATOR.getBytes(StandardCharsets.UTF_8));
				if (listeners != null) {
					postSendStatus(true);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to send a byte array to printer because ", e);
			postSendStatus(false);
		}
	}

	private void postStateChange(int state) {
		// Reads the field once so a concurrent disconnect that nulls it cannot cause a null
		// dereference between check and post; with no handler the event is dropped.
		Handler h = handler;
		if (h != null) h.post(() -> notifyListenersState(state));
	}

	private void postSendStatus(boolean success) {
		Handler h = handler;
		if (h != null) h.post(() -> notifyListenersSendStatus(success));
	}

	private void clearListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}


	/**
	 * Bytes are dropped without notice when not connected; otherwise the write runs later on the
	 * handler thread.
	 */
	public void send(byte[] bytes) {
		if (!connected) return;
		handler.post(() -> writeBytes(bytes));
	}

	public void sendString(String command) {
		if (TextUtils.isEmpty(command)) return;
		// getBytes without a charset uses the platform default encoding.
		send(command.getBytes());
	}

	public boolean removeListener(ConnectionListener listener) {
		if (listener == null) return false;
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				Log.d(TAG, "ConnectionListener did not exist:" + listener);
				return false;
			}
			return listeners.remove(listener);
		}
	}

	/**
	 * The Bluetooth branch ignores address and always tears down and reconnects to the settings
	 * address; the TCP branch returns true at once only when already connected to the same
	 * address. The returned value is the state at return time, not the attempt's outcome.
	 */
	public boolean connect(String address) {
		if (settings.isBluetoothLink()) {
			disconnect();
			startHandlerThread();
			connectBluetoothAddress(settings.getBluetoothAddress());
		} else {
			if (TextUtils.isEmpty(address)) return false;
			if (connected) {
				if (address.equals(connectedAddress)) {
					return true;
				} else {
					disconnect();
				}
			}
			Log.d(TAG, "Connect to printer with IpAddress: " + address + " Port: " + DEFAULT_PORT);
			startHandlerThread();
			connectSocketAsync(address, String.valueOf(DEFAULT_PORT));
		}
		return connected;
	}

	/**
	 * Does nothing unless connected. Removing all callbacks first discards queued writes and
	 * notifications, and no STATE_DISCONNECTED is posted. connected is cleared only after a socket
	 * closes without IOException.
	 */
	public void disconnect() {
		if (!connected) return;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if (handlerThread != null && handlerThread.isAlive()) {
			handlerThread.quitSafely();
			handlerThread = null;
		}

		if (socket != null) {
			try {
				socket.close();
				socket = null;
				connected = false;
			} catch (IOException e) {
				Log.e(TAG, "disconnect: ", e);
			}
		}
		if (bluetoothSocket != null) {
			try {
				bluetoothSocket.close();
				bluetoothSocket = null;
				connected = false;
			} catch (IOException e) {
				Log.e(TAG, "disconnect ble: ", e);
			}
		}
	}

	public String getConnectedAddress() {
		return connectedAddress;
	}

	/**
	 * Returns true both when newly added and when already present; false only for null.
	 */
	public boolean addListener(ConnectionListener listener) {
		if (listener == null) return false;
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				return listeners.add(listener);
			}
		}
		return true;
	}

	private void connectBluetoothAddress(String address) {
		// getRemoteDevice throws IllegalArgumentException for a malformed address, on the caller's
		// thread, out of connect.
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		connectBluetooth(device, false);
	}

	private void connectBluetooth(BluetoothDevice device, boolean insecure) {
		ConnectThread connectThread = new ConnectThread(device, insecure);
		connectThread.start();
	}

	/**
	 * Runs the Bluetooth connect on its own thread, not the handler thread. The first socket is
	 * created on the caller's thread. If that fails, run() posts STATE_FAILED without connecting.
	 */
	private class ConnectThread extends Thread {

		// Serial Port Profile UUID
		private final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

		BluetoothDevice device;
		boolean insecure;

		ConnectThread(BluetoothDevice device, boolean insecure) {
			this.device = device;
			this.insecure = insecure;
			try {
				Log.d(TAG, "ConnectThread: Creating initial socket (insecure=" + this.insecure + ")");
				createSocket();
			} catch (IOException e) {
				bluetoothSocket = null;
				Log.e(TAG, "ConnectThread: Failed to create initial socket due to IOException: " + e.getMessage(), e);
			}
		}

		/**
		 * Replaces the shared bluetoothSocket field: from the constructor on the caller's thread,
		 * and from run for retries.
		 */
		private void createSocket() throws IOException {
			if (insecure) {
				bluetoothSocket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
			} else {
				bluetoothSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			}
		}

		@Override
		public void run() {
			if (bluetoothSocket == null) {
				Log.e(TAG, "ConnectThread: Skipping connection attempt, socket was not successfully created in constructor.");
				postStateChange(ConnectionState.STATE_FAILED);
				return;
			}

			// Up to three connect calls: if all fail, the thread sleeps 1000 ms after attempts 1
			// and 2 but not after 3, then posts STATE_FAILED.
			final int maxRetries = 3;
			int attempt = 1;

			while (attempt <= maxRetries) {
				try {
					if (attempt > 1) {
						if (bluetoothSocket != null) {
							try {
								bluetoothSocket.close();
							} catch (IOException closeException) {
								Log.d(TAG, "ConnectThread: Failed to close socket before retry: " + closeException.getMessage());
							}
						}

						createSocket();
						if (bluetoothSocket == null) {
							throw new IOException("Failed to create socket for retry attempt " + attempt);
						}
						Log.d(TAG, "ConnectThread: Re-created socket for retry " + attempt);
					}

					bluetoothSocket.connect();

					// The stream is assigned before connected and STATE_CONNECTED, so a send
					// accepted after the event has a stream to write to.
					outputStream = new DataOutputStream(bluetoothSocket.getOutputStream());
					connected = true;

					postStateChange(ConnectionState.STATE_CONNECTED);
					Log.d(TAG, "ConnectThread: Bluetooth device connected successfully on attempt " + attempt);

					return;

				} catch (IOException connectException) {
					Log.e(TAG, "ConnectThread: Connection attempt " + attempt + " failed: " + connectException.getMessage(), connectException);
					if (attempt < maxRetries) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ie) {
							// Restores the interrupt flag and leaves the loop, skipping remaining
							// attempts and going straight to the failure path.
							Thread.currentThread().interrupt();
							Log.e(TAG, "ConnectThread: Interrupted during retry delay.");
							break;
						}
					}
					attempt++;
				}
			}

			Log.e(TAG, "ConnectThread: All " + maxRetries + " connection attempts failed to " + device.getAddress());
			if (bluetoothSocket != null) {
				try {
					bluetoothSocket.close();
				} catch (IOException finalCloseException) {
					Log.e(TAG, "ConnectThread: Failed to close socket after all retries failed: " + finalCloseException.getMessage());
				}
			}
			postStateChange(ConnectionState.STATE_FAILED);
		}
	}

}
