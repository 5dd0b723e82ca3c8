/*
 * Lets the user connect to a printer over TCP, read one configuration setting, and write a new
 * value back. The read result is shown as a four-level tree. The shared protocol manager reports
 * connection state and parsed replies through connectionListener. An acknowledged connection sets
 * the connected flag and immediately sends a GetConfig request. Replies are handed to
 * handleResponse on the UI thread, which either stores the reply in lastConfig and redraws the
 * tree, or reports the outcome of a SetConfig. A SetConfig can be built only after a GetConfig
 * reply is stored, because its group and field names are copied from lastConfig.
 */
package com.honeywell.printset;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cytarex.util.ToastUtil;

import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.adapter.TreeItemAdapter;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.xml.model.request.ConfigRequest2;
import com.xml.model.response.ConfigResponse;
import com.xml.model.response.DevInfoGroup;
import com.xml.model.response.XmlResponse;

import app.config.model.FieldDef;
import app.config.model.GroupNode;
import app.printer.parse.XmlConverter;

public class ConfigurationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Delay, in milliseconds, between asking the manager to resend its init packet and sending the
     * queued request on the worker thread when no connection has been acknowledged yet.
     */
    private static final int TIMEOUT_MS = 3000;
    private static final String TAG = ConfigurationActivity.class.getSimpleName();

    private EditText ipInput;
    private EditText portInput;

    private HcdProtocolManager connection;
    /**
     * Set and cleared only by the connection callbacks. It decides whether a request is sent at
     * once or goes through the resend-and-delay path.
     */
    private boolean connected;

    /**
     * Background looper used only for the delayed sends. It is created in onCreate and quit in
     * onDestroy.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Most recent OK GetConfig reply. It stays null until one arrives, and the SetConfig button is
     * refused while it is null.
     */
    private ConfigResponse lastConfig = null;
    /**
     * Used to turn a DevInfoGroup reply into a ConfigResponse by serialising it and parsing the
     * text back.
     */
    private final XmlConverter xmlConverter = new XmlConverter();


    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState state) {
            // ACK_CONN starts a read right away so the tree fills as soon as the printer accepts
            // the connection. States other than these two leave the flag unchanged.
            if (state.equals(HcdConnectionState.ACK_CONN)) {
                connected = true;
                requestGetConfig();
            } else if (state.equals(HcdConnectionState.ACK_END_CONN)) {
                connected = false;
            }
        }

        @Override
        public void onResponse(XmlResponse response) {
            // Replies are not handled here; they are posted to the UI thread, because
            // handleResponse touches views.
            postResponse(response);
        }
    };

    /**
     * Builds a GetConfig request naming exactly one field: Printer Settings > Printing > Media >
     * Print Method. If connected, it is sent now. Otherwise the manager resends its init packet,
     * and the same request is sent on the worker thread after TIMEOUT_MS without checking
     * connected again.
     */
    private void requestGetConfig() {
        final GroupNode configRootGroup = new GroupNode("Printer Settings");

        final GroupNode printing = new GroupNode("Printing");
        final GroupNode media = new GroupNode("Media");

        FieldDef field = new FieldDef();
        field.setName("Print Method");
        // The request carries an empty value; the value shown later comes from the reply's field.
        field.setValue("");

        media.setField(field);
        printing.setGroup(media);
        // Nesting is root > Printing > Media, with the field on the innermost group.
        // showConfigTree and the SetConfig builder in onClick read the reply back with the same
        // three getGroup() hops.
        configRootGroup.setGroup(printing);


        final ConfigRequest2 request = new ConfigRequest2();
        request.setCommand(XmlResponseType.GET_CONFIG.toString());
        request.setGroup(configRootGroup);

        if (connected) {
            connection.sendXmlRequest(request, XmlResponseType.GET_CONFIG);
        } else {
            connection.resendInitPacket();
            workerHandler.postDelayed(() -> sendGetConfig(request),TIMEOUT_MS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        bindViews();

        // The manager is a shared instance, so the listener added here is removed again in
        // onDestroy.
        connection = HcdProtocolManager.getInstance(getApplicationContext());
        connection.addListener(connectionListener);

        // getLooper returns null for a HandlerThread that has not been started, so start must come
        // before the Handler is built.
        workerThread = new HandlerThread("Configuration");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    private void bindViews() {
        ipInput = findViewById(R.id.edIp);
        portInput = findViewById(R.id.edPort);
        findViewById(R.id.btnConnect).setOnClickListener(this);
        findViewById(R.id.btnDisconnect).setOnClickListener(this);
        findViewById(R.id.btnSetConfig).setOnClickListener(this);
    }

    private void sendGetConfig(ConfigRequest2 request){
        connection.sendXmlRequest(request, XmlResponseType.GET_CONFIG);
    }

    private void sendSetConfig(ConfigRequest2 request){
        connection.sendXmlRequest(request, XmlResponseType.SET_CONFIG);
    }

    /**
     * Runs on the UI thread. A DevInfoGroup is first converted to a ConfigResponse; if the
     * conversion fails, a dialog is shown and nothing else happens. A ConfigResponse with a status
     * other than OK shows the manager's error text for that status. An OK ConfigResponse is stored
     * and drawn. Any other reply type is treated as the answer to a SetConfig and reported as
     * success or failure by its status.
     */
    private void handleResponse(XmlResponse response) {
        if (response instanceof DevInfoGroup) {
            // The manager parses a GetConfig reply as a DevInfoGroup; this screen reads it as one
            // chain of groups.
            try {
                response = xmlConverter.parseResponse(ConfigResponse.class, xmlConverter.serializeResponse(response));
            } catch (Exception e) {
                ToastUtil.showDialog("Read config fail", this);
                return;
            }
        }
        if (response instanceof ConfigResponse) {
            if (!response.getStatus().equals("OK")) {
                ToastUtil.showToastMessage(this, connection.getErrorMessage(response.getStatus()));
                return;
            }

            lastConfig = ((ConfigResponse) response);

            //set data for populate item
            showConfigTree(lastConfig);

        } else {
            if (response.getStatus().equals("OK")) {
                ToastUtil.showDialog("Update config success", this);
            } else {
                ToastUtil.showDialog("Update config fail", this);
            }
        }
    }

    /**
     * Builds a single chain: action > outer group > middle group > a leaf reading "innermost group
     * name: field value". The second TreeItem argument grows by 100 at each depth. If the reply
     * mirrors the request from requestGetConfig, the chain reads action > Printer Settings >
     * Printing > "Media: <value>".
     */
    private void showConfigTree(ConfigResponse response) {
        TreeNode root = TreeNode.root();

        TreeNode action = new TreeNode(new TreeItemAdapter.TreeItem(response.getAction(), 100))
                .setViewHolder(new TreeItemAdapter(ConfigurationActivity.this));

        TreeNode group = new TreeNode(new TreeItemAdapter.TreeItem(response.getGroup().getName(), 200))
                .setViewHolder(new TreeItemAdapter(ConfigurationActivity.this));

        TreeNode group2 = new TreeNode(new TreeItemAdapter.TreeItem(response.getGroup().getGroup().getName(), 300))
                .setViewHolder(new TreeItemAdapter(ConfigurationActivity.this));

        TreeNode field = new TreeNode(new TreeItemAdapter.TreeItem(
                response.getGroup().getGroup().getGroup().getName() + ": " + response.getGroup().getGroup().getGroup().getField().getValue(), 400))
                .setViewHolder(new TreeItemAdapter(ConfigurationActivity.this));

        action.addChild(group);
        group.addChild(group2);
        group2.addChild(field);

        root.addChild(action);

        AndroidTreeView treeView = new AndroidTreeView(this, root);
        treeView.setDefaultAnimation(true);

        // Any earlier tree is removed first, so repeated reads replace the view instead of
        // stacking under it.
        ViewGroup viewGroup = findViewById(R.id.ll_Tree);
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        ((LinearLayout) findViewById(R.id.ll_Tree)).addView(treeView.getView());
    }


    private void postResponse(XmlResponse response) {
        runOnUiThread(() -> handleResponse(response));
    }

    @Override
    public void onClick(View v) {
        // For btnConnect, the two text fields go to connectTcp as raw strings; nothing is parsed
        // or checked here.
        final int id = v.getId();
        if (id == R.id.btnConnect) {
            connection.connectTcp(
                    ipInput.getText().toString(),
                    portInput.getText().toString()
            );
        } else if (id == R.id.btnSetConfig) {

            // The group and field names come from the last reply, so a read must have succeeded
            // first.
            if (lastConfig == null) {
                ToastUtil.showDialog("Read config first", this);
                return;
            }
            // Rebuilds the same three-group chain as lastConfig, copying the three group names and
            // the field name, but always sends the value "1".
            ConfigRequest2 setConfig = new ConfigRequest2();
            setConfig.setCommand("SetConfig");

            GroupNode groupNode = new GroupNode(lastConfig.getGroup().getName());
                GroupNode groupNode2 = new GroupNode(lastConfig.getGroup().getGroup().getName());
                    GroupNode group3 = new GroupNode(lastConfig.getGroup().getGroup().getGroup().getName());
                        FieldDef field = new FieldDef();
                        field.setValue("1");
                        field.setName(lastConfig.getGroup().getGroup().getGroup().getField().getName());
                        group3.setField(field);


            groupNode.setGroup(groupNode2);
                groupNode2.setGroup(group3);

            setConfig.setGroup(groupNode);


            // Uses the same connect-or-delay rule as requestGetConfig.
            if (connected) {
                connection.sendXmlRequest(setConfig, XmlResponseType.SET_CONFIG);
            } else {
                connection.resendInitPacket();
                workerHandler.postDelayed(() -> sendSetConfig(setConfig),TIMEOUT_MS);
            }

            // A read follows the write so the tree shows the new value. When not connected, each
            // of the two paths resends the init packet, and both sends wait the same TIMEOUT_MS,
            // with the write posted first.
            requestGetConfig();

        } else if (id == R.id.btnDisconnect) {
            connection.resetConnection();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches from the shared manager and resets its connection. It then drops pending
        // delayed sends before quitting the worker looper, so no queued request runs after the
        // screen is gone.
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
