/*
 * Connects to a printer over TCP and shows part of its SystemInfo reply as text. The shared
 * protocol manager reports connection state through connectionListener, which keeps the connected
 * flag. It also forwards every reply to showSystemInfo on the UI thread, and showSystemInfo
 * ignores anything that is not a DeviceInfo. A SystemInfo request is sent at once when connected.
 * Otherwise the init packet is resent and the request is sent 3000 ms later on the worker thread.
 */
package com.honeywell.printset;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cytarex.util.ToastUtil;

import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.xml.model.request.XmlRequest;
import com.xml.model.response.DeviceInfo;
import com.xml.model.response.XmlResponse;

public class HCDActivity extends BaseActivity implements View.OnClickListener{

    private EditText ipInput;
    private EditText portInput;
    private Button connectButton, deviceInfoButton;
    private TextView contentText;

    private HcdProtocolManager connection;
    /**
     * Set on ACK_CONN and cleared on ACK_END_CONN; it picks between sending now and the delayed
     * path.
     */
    private boolean connected;

    private HandlerThread workerThread;
    private Handler workerHandler;

    private final String TAG = "MainActivity";
    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState state) {
            // Reaching ACK_CONN sends nothing here; the user has to press the device-info button.
            if (state.equals(HcdConnectionState.ACK_CONN)) {
                connected = true;
            } else if (state.equals(HcdConnectionState.ACK_END_CONN)) {
                connected = false;
            }
        }

        @Override
        public void onResponse(XmlResponse response) {
            postResponse(response);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hcd);
        bindViews();

        connection = HcdProtocolManager.getInstance(getApplicationContext());
        connection.addListener(connectionListener);

        // The worker thread exists only to run the delayed SystemInfo send, and it is quit in
        // onDestroy.
        workerThread = new HandlerThread("HcdWorkerThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    private void bindViews(){
        ipInput = findViewById(R.id.edIp);
        portInput = findViewById(R.id.edPort);
        connectButton = findViewById(R.id.btnConnect);
        connectButton.setOnClickListener(this);
        findViewById(R.id.btnDisconnect).setOnClickListener(this);
        deviceInfoButton = findViewById(R.id.btnGetDeviceInfo);
        deviceInfoButton.setOnClickListener(this);

        contentText = findViewById(R.id.tvContent);
    }

    private void sendSystemInfo(XmlRequest request){
        connection.sendXmlRequest(request, XmlResponseType.SYSTEM_INFO);
    }

    /**
     * Replies that are not a DeviceInfo are dropped silently. A non-OK status shows the manager's
     * message for that status.
     */
    private void showSystemInfo(XmlResponse response){
        if (response instanceof DeviceInfo) {
            if(!response.getStatus().equals("OK")){
                ToastUtil.showToastMessage(this, connection.getErrorMessage(response.getStatus()));
                return;
            }

            // Values are appended as returned, so a null getter result shows as the text "null".
            StringBuffer sb = new StringBuffer();
            sb.append("=== SystemInfoResponse ===\n");
            DeviceInfo deviceInfo = ((DeviceInfo) response);
            sb.append("Status:"+deviceInfo.getStatus()+"\n");
            sb.append("PrinterName:"+deviceInfo.getPrinterName()+"\n");
            sb.append("FirmwareVersion:"+deviceInfo.getFirmwareVersion()+"\n");
            sb.append("ModelName:"+deviceInfo.getModelName()+"\n");
            sb.append("SerialNumber:"+deviceInfo.getSerialNumber()+"\n");
            sb.append("PartNumber:"+deviceInfo.getPartNumber()+"\n");
            sb.append("CommandLanguage:"+deviceInfo.getCommandLanguage()+"\n");
            sb.append("And more information ....\n");
            contentText.setText(sb.toString());
        }
    }

    private void postResponse(XmlResponse response) {
        runOnUiThread(() -> showSystemInfo(response));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btnConnect) {
            // Host and port go to connectTcp as raw strings, with no parsing or checks here.
            connection.connectTcp(
                    ipInput.getText().toString(),
                    portInput.getText().toString()
            );
        } else if (id == R.id.btnGetDeviceInfo) {
            final XmlRequest request = new XmlRequest();
            request.setCommand(XmlResponseType.SYSTEM_INFO.toString());

            if (connected) {
                connection.sendXmlRequest(request, XmlResponseType.SYSTEM_INFO);
            } else {
                // The delayed send does not check connected again; it goes out after 3000 ms
                // either way.
                connection.resendInitPacket();
                workerHandler.postDelayed(() -> sendSystemInfo(request), 3000);
            }
        } else if (id == R.id.btnDisconnect) {
            connection.resetConnection();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches and resets the shared connection, then drops any pending delayed send before
        // quitting the worker looper.
        if (connection != null) {
            connection.removeListener(connectionListener);
            connection.resetConnection();
        }
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null && workerThread.isAlive()) {
            workerThread.quitSafely();
        }
        super.onDestroy();
    }

}
