/*
 * Collects a user name and password for a network connection to a printer. It passes them to the
 * shared HcdProtocolManager together with the IP address and port received in the intent, then
 * moves on to the main network screen. The connect button's enabled state is rechecked after every
 * edit and is true only while both fields are non-empty. On connect the manager is set to require
 * authentication and to use a non-Bluetooth link, the IP is saved to the history store, and the
 * device name and status extras are passed on before this screen finishes.
 */
package com.honeywell.printset.ui.screen;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.ui.binding.EnterCredentialsBinding;

import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.ui.scan.IpHistoryStore;

public class EnterCredentialsActivity extends SimpleActivity<EnterCredentialsBinding> {
    private HcdProtocolManager connectionManager;
    private EditText userNameInput;
    private EditText passwordInput;
    private Button connectButton;
    private Handler handler;
    private String deviceName;
    private String deviceStatus;
    private String ipAddress;
    private int portNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enter_credentials;
    }

    @Override
    protected void initViews() {
        connectionManager = HcdProtocolManager.getInstance(getApplicationContext());
        userNameInput   = findViewById(R.id.ed_user_name);
        passwordInput   = findViewById(R.id.ed_password);
        connectButton   = findViewById(R.id.btn_connect);

        // Both fields share one watcher, so editing either one rechecks the button.
        passwordInput.addTextChangedListener(credentialsWatcher);
        userNameInput.addTextChangedListener(credentialsWatcher);
        handler = new Handler();

        setupTitleBar();
        setTitle(R.string.enter_credentials);
        presenter.btnConnect.setOnClickListener(this::onViewClicked);
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            deviceName = extras.getString("devices","");
            deviceStatus = extras.getString("devices_status","");
            ipAddress = extras.getString("ip_paired_preference","");
            // 9300 is the port used when the intent carries none.
            portNumber = extras.getInt("port_number_paired_preference", 9300);
        }
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected EnterCredentialsBinding createPresenter() {
        return EnterCredentialsBinding.inflate(getLayoutInflater());
    }

    private TextWatcher credentialsWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void afterTextChanged(Editable s) {
            runOnUiThread(this::updateConnectButton);
        }
        private void updateConnectButton() {
            // Enabled only when both fields have text; for example, a user name with an empty
            // password leaves the button disabled.
            connectButton.setEnabled( !TextUtils.isEmpty(passwordInput.getText()) && !TextUtils.isEmpty(userNameInput.getText()) );
        }
    };

    public void onViewClicked(View view) {

        int r_id = view.getId();
        if (r_id == R.id.btn_connect) {
            // Credentials are set on the shared manager instance before the screen that uses it is
            // opened.
            connectionManager.setAuthRequired(true);
            connectionManager.setPassword(passwordInput.getText().toString());
            connectionManager.setUsername(userNameInput.getText().toString());

            // The IP address is stored as the manager's device name, and the link is marked as not
            // Bluetooth.
            HcdProtocolManager.getInstance(getApplicationContext()).setDeviceName(ipAddress);
            HcdProtocolManager.getInstance(getApplicationContext()).setBluetoothLink(false);
            HcdProtocolManager.getInstance(getApplicationContext()).setPort(portNumber);

            IpHistoryStore ipHistoryStore = IpHistoryStore.getInstance(getApplicationContext());
            ipHistoryStore.saveIp(ipAddress);

            Intent devicenetworkintent = new Intent(view.getContext(), DeviceMainNetworkActivity.class);
            devicenetworkintent.putExtra("devices",deviceName);
            devicenetworkintent.putExtra("devices_status",deviceStatus);
            startActivity(devicenetworkintent);
            // Finishing removes this screen from the back stack, so pressing back on the network
            // screen skips it.
            finish();
        }
    }
}
