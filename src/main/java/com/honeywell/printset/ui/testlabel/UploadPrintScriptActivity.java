/*
 * Lets the user pick any file, copies it into app storage on a worker thread, and sends its whole
 * content as one byte array through the shared ConnectionManager. On start it takes its device
 * from the shared HcdProtocolManager. If that manager already holds a link, it resets the link and
 * connects the uploader 2000 ms later; otherwise it connects at once. uploadListener mirrors the
 * connection state into uploadSucceeded and restores the form when a send reports its result.
 * onDestroy deletes the copy, detaches and disconnects the uploader and, if the controller had
 * been connected on entry, reconnects it 1000 ms later.
 */
package com.honeywell.printset.ui.testlabel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.honeywell.mobile.platform.base.util.FileUtils;
import com.honeywell.printset.PrintUtils;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.ConnectionManager;
import com.honeywell.printset.connection.HcdProtocolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.ui.binding.UploadPrintScriptBinding;

public class UploadPrintScriptActivity extends SimpleActivity<UploadPrintScriptBinding>
		implements View.OnClickListener {

	private static final String TAG = UploadPrintScriptActivity.class.getName();
	/**
	 * initViews compares the controller's port with this value to decide whether a non-Bluetooth
	 * link needs the reset-and-wait path.
	 */
	private static final int RAW_PRINT_PORT = 9100;
	private static final int PERMISSION_REQUEST_CODE = 182;
	/**
	 * selectedFileName is the picker's display name and gates the print button. copiedFile is the
	 * local copy whose bytes are sent.
	 */
	private String selectedFileName;
	private File copiedFile;
	/**
	 * Set by uploadListener to whether the last reported state was STATE_CONNECTED, not to whether
	 * a send succeeded.
	 */
	private boolean uploadSucceeded;
	private EditText fileNameInput;
	private Button browseButton;
	private Button printButton;
	private LinearLayout contentLayout;
	private ConstraintLayout progressLayout;
	private ConnectionManager uploader;
	private HandlerThread workerThread;
	private HcdProtocolManager printerController;
	private boolean bluetoothLink;
	/**
	 * A snapshot of the controller's connected state taken once in initViews. It chooses the
	 * startup path and whether onDestroy reconnects the controller.
	 */
	private boolean isPrinting;
	private Handler workerHandler;

	private void openFileChooser() {
		Intent chooserIntent = Intent.createChooser(
				new Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT), "Select a file");
		// Request code 123 is the value onActivityResult matches before handling the picked file.
		startActivityForResult(chooserIntent, 123);
	}

	private void onPrintClicked() {
		if (TextUtils.isEmpty(selectedFileName)) {
			showWarningText(getString(R.string.select_file));
		} else {
			uploadSelectedFile();
		}
	}

	private void bindViews() {
		browseButton = findViewById(R.id.btn_browses);
		browseButton.setOnClickListener(this);
		printButton = findViewById(R.id.btn_print);
		printButton.setOnClickListener(this);
		fileNameInput = findViewById(R.id.ed_firmware_file);
		contentLayout = findViewById(R.id.llContainer);
		progressLayout = findViewById(R.id.llContainer_Progress);
	}

	/**
	 * Runs 2000 ms after printerController.resetConnection(). It hides the loading view and
	 * connects the uploader to the controller's device name.
	 */
	private void resumeUploadOnReady() {
		dismissLoading();
		uploader.connect(printerController.getDeviceName());
	}

	private void resumeUploadOnRetry() {
		dismissLoading();
		uploader.connect(printerController.getDeviceName());
	}

	/**
	 * The button is enabled only for a non-empty name, so printing cannot start before a file is
	 * picked.
	 */
	private void refreshFileNameView() {
		if (!TextUtils.isEmpty(selectedFileName)) {
			printButton.setEnabled(true);
		} else {
			printButton.setEnabled(false);
		}
		fileNameInput.setText(selectedFileName);
	}

	/**
	 * Runs on workerThread because it queries the content resolver and copies the file. View
	 * updates are therefore posted back with runOnUiThread.
	 */
	private void handleFilePicked(Intent resultIntent) {
		if (resultIntent == null) {
			return;
		}
		String[] queryColumns = {MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
		Cursor cursor = getContentResolver().query(resultIntent.getData(), queryColumns,
				null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
			cursor.moveToFirst();
			if (!TextUtils.isEmpty(cursor.getString(columnIndex))) {
				selectedFileName = cursor.getString(columnIndex);
				runOnUiThread(() -> {
					refreshFileNameView();
				});
			}
			cursor.close();
			// The copy is made even when the display name was empty, so copiedFile can be set
			// while selectedFileName stays empty. uploadSelectedFile then refuses to send.
			// onDestroy deletes filesDir/CopyFile.
			String destinationFilename = PrintUtils.copyUriToFile(getApplicationContext(), resultIntent.getData(), "CopyFile");
			copiedFile = new File(destinationFilename);
			if (copiedFile.exists()) {

			}
		}
	}

	/**
	 * Brings printerController back after this screen releases the link. It does nothing if
	 * already connected, uses Bluetooth when the Bluetooth link flag was set, and otherwise uses TCP
	 * with the port passed as a string.
	 */
	private void resetPrinterState() {
		if (!printerController.isConnected()) {
			if (bluetoothLink) {
				printerController.connectBluetooth(printerController.getBluetoothAddress());
			} else {
				printerController.connectTcp(printerController.getDeviceName(),
						String.valueOf(printerController.getPort()));
			}
		}
	}

	/**
	 * The connect_failed warning does not stop the method: when a file is ready, the send still
	 * proceeds.
	 */
	private void uploadSelectedFile() {
		if (!uploadSucceeded) {
			showWarningRes(R.string.connect_failed);
		}
		if (!TextUtils.isEmpty(selectedFileName) && copiedFile != null) {
			try {
				// The progress view replaces the form until showUploadResult or the IOException
				// branch restores it.
				contentLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				// The buffer is sized from the file length cast to int and filled by one read
				// call.
				byte[] content = new byte[(int) copiedFile.length()];
				try (FileInputStream is = new FileInputStream(copiedFile)) {
					is.read(content);
				}
				// The outcome is not returned here; it arrives later through
				// uploadListener.onSendStatusChanged.
				uploader.send(content);
			} catch (IOException e) {
				Log.e(TAG, "onActivityResult: ", e);
				contentLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				showWarningText(getString(R.string.upload_print_script_error));
			}
		} else {
			showWarningText(getString(R.string.alert_choose_file));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_upload_print_script;
	}

	@Override
	protected void initViews() {
		// Both managers are process-wide instances from the application context, so this screen
		// shares their connection state with other screens.
		uploader = ConnectionManager.getInstance(getApplicationContext());
		printerController = HcdProtocolManager.getInstance(getApplicationContext());
		bluetoothLink = printerController.isBluetoothLink();
		isPrinting = printerController.isConnected();
		bindViews();
		setupTitleBar();

		// The thread must be started before getLooper is called below. It serves the
		// handleFilePicked work posted from onActivityResult.
		workerThread = new HandlerThread("upload_print_script");
		workerThread.start();

		setTitle(R.string.upload_print_script_title);
		workerHandler = new Handler(workerThread.getLooper());
		// The listener is registered before any connect call so that the first state change
		// reaches uploadSucceeded. onDestroy removes it.
		uploader.addListener(uploadListener);
		// When printerController already holds the link, it is reset first and connect runs 2000
		// ms later on the main thread.
		if (bluetoothLink) {
			if (isPrinting) {
				showLoading();
				printerController.resetConnection();
				new Handler(Looper.getMainLooper()).postDelayed(this::resumeUploadOnReady, 2000);
			} else {
				uploader.connect(printerController.getDeviceName());
			}
		} else {
			// Without the Bluetooth link, only an open link on raw port 9100 takes the reset-and-wait
			// path; every other case disconnects the uploader and connects again at once.
			if (printerController.getPort() == RAW_PRINT_PORT && isPrinting) {
				showLoading();
				printerController.resetConnection();
				new Handler(Looper.getMainLooper()).postDelayed(this::resumeUploadOnRetry, 2000);
			} else {
				uploader.disconnect();
				uploader.connect(printerController.getDeviceName());
			}
		}
	}

	@Override
	protected boolean useEventBus() {
		return false;
	}

	@Override
	protected UploadPrintScriptBinding createPresenter() {
		return UploadPrintScriptBinding.inflate(getLayoutInflater());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 123 && resultCode == RESULT_OK) {
			// The picked Intent is handed to the worker thread so the query and copy stay off the
			// main thread.
			workerHandler.post(() -> handleFilePicked(data));
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_browses) {
			openFileChooser();
		} else if (id == R.id.btn_print) {
			onPrintClicked();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the local copy made through PrintUtils.copyUriToFile.
		File fileDir = new File(getApplicationContext().getFilesDir() + "/CopyFile");
		if (fileDir.exists()) {
			FileUtils.deleteFile(fileDir);
		}
		if (uploader != null) {
			// Detaching before disconnecting keeps the disconnect's state change from reaching
			// this finished screen.
			uploader.removeListener(uploadListener);
			uploader.disconnect();
		}
		if (workerThread != null && workerThread.isAlive()) {
			// quitSafely lets already-due messages, such as a pending file copy, run before the
			// looper stops.
			workerThread.quitSafely();
		}
		if (workerHandler != null) {
			workerHandler = null;
		}
		if (isPrinting) {
			// Only when the controller was connected on entry is it reconnected, after a 1000 ms
			// delay that follows the uploader's disconnect.
			new Handler(Looper.getMainLooper()).postDelayed(this::resetPrinterState, 1000);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// An empty result array counts as denied and shows the permission warning.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				dismissLoading();
			} else {
				showWarningText(getString(R.string.permission_denied));
			}
		}
	}

	private final ConnectionManager.ConnectionListener uploadListener = new ConnectionManager.ConnectionListener() {
		@Override
		public void onStateChanged(int state) {
			// Any state other than STATE_CONNECTED clears the flag.
			if (state == ConnectionManager.ConnectionState.STATE_CONNECTED) {
				uploadSucceeded = true;
			} else {
				uploadSucceeded = false;
			}
		}

		@Override
		public void onSendStatusChanged(boolean succeeded) {
			// Views may only be touched on the main thread, so the result is shown through
			// runOnUiThread.
			runOnUiThread(() -> showUploadResult(succeeded));
		}

		// The form comes back for both outcomes; only a failure adds the warning.
		private void showUploadResult(boolean succeeded) {
			contentLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			if (!succeeded) {
				showWarningText(getString(R.string.upload_print_script_error));
			}
		}
	};
}
