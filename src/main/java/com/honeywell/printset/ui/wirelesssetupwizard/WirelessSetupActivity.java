/*
 * Lets the user set up a printer's wireless network from a form and send the result to the
 * printer. initViews binds the views, starts a background handler thread and registers a listener
 * on the shared protocol connection. The Next button starts a chain of GetFiles requests (CertPub,
 * then CertPriv, then PAC) whose responses fill the certificate and key spinners. Spinner and text
 * changes show or hide form sections and re-run validateForm to enable Connect. Connect gathers
 * the visible values into configValues, builds a SetConfig request shaped like the printer's
 * setting tree and sends it. The fields provisionMode and configSent decide how each response is
 * read.
 */
package com.honeywell.printset.ui.wirelesssetupwizard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.printer.parse.XmlConverter;
import app.config.model.FieldDef;
import app.config.model.FileEntry;
import app.config.model.GroupDef;
import app.settings.SettingNode;
import app.system.StatusBarUtil;
import app.ui.binding.WirelessSetupWizardBinding;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.manager.PrinterInfoStore;
import com.honeywell.printset.ui.GuideActivity;
import com.xml.model.request.ConfigRequest;
import com.xml.model.response.FileSet;
import com.xml.model.response.SubsystemHolder;
import com.xml.model.response.XmlResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WirelessSetupActivity extends SimpleActivity<WirelessSetupWizardBinding> {

	/**
	 * Wireless setting node from PrinterInfoStore; buildSetConfigRequest reads its first child as
	 * the network group and its second as the other group, then walks its _father chain to wrap
	 * the request.
	 */
	private SettingNode rootConfigNode;
	/**
	 * File-list requests and the response timeout run on this thread's looper through handler,
	 * away from the UI thread.
	 */
	private HandlerThread handlerThread;
	private static final String HANDLER_THREAD_NAME = "wireless_setup";
	private Handler handler;
	private HcdProtocolManager connection;
	private AppCompatSpinner securitySpinner, networkKeySpinner, securityTypeSpinner, innerAuthSpinner,
			clientCertSpinner, caCertSpinner, validCertSpinner, clientKeySpinner;
	private LinearLayout wepLayout, wpaLayout, pskLayout, otherSecurityLayout, anonymousNameLayout,
			innerAuthLayout, clientCertLayout, caCertLayout, clientKeyLayout, validCertLayout;
	private TextView passwordLabel;
	private EditText networkNameEdit, networkKeyEdit, passwordEdit, userNameEdit, preSharedKeyEdit,
			anonymousNameEdit;
	private Button connectButton;
	private ConstraintLayout popupSendPrint, popupSetup, popupSetupOk, layoutScreen;
	/**
	 * Kept as fields so handleResponse can call notifyDataSetChanged after appending names to
	 * their backing lists.
	 */
	private SpinnerHintAdapter caCertAdapter, pacAdapter, clientKeyAdapter;
	/**
	 * Set just before SetConfig is sent; the next OK response is taken as its reply and clears the
	 * flag.
	 */
	private boolean configSent;

	/**
	 * GetFiles type most recently requested; it picks which list a FileSet response fills and
	 * which request comes next.
	 */
	private String provisionMode;
	/**
	 * These labels are keys of configValues and must equal the printer's setting display names
	 * exactly, because buildSetConfigRequest matches on _displayName.
	 */
	private static final String SSID_LABEL = "Network Name (SSID)";
	private static final String SECURITY_TYPE_LABEL = "Security Type";
	private static final String ASSOCIATION_LABEL = "Association";
	private static final String PRE_SHARED_KEY_LABEL = "Pre-Shared Key";
	private static final String NETWORK_KEY_INDEX_LABEL = "Network Key Index";
	private static final String NETWORK_KEY_1_LABEL = "Network Key 1";
	private static final String NETWORK_KEY_2_LABEL = "Network Key 2";
	private static final String NETWORK_KEY_3_LABEL = "Network Key 3";
	private static final String NETWORK_KEY_4_LABEL = "Network Key 4";
	private static final String USER_NAME_LABEL = "User Name";
	private static final String PASSWORD_LABEL = "Password";
	private static final String ANONYMOUS_NAME_LABEL = "Anonymous Name";
	private static final String INNER_AUTHENTICATION_LABEL = "Inner Authentication";
	private static final String CA_CERTIFICATE_LABEL = "CA Certificate";
	private static final String CLIENT_KEY_LABEL = "Client Key";
	private static final String CLIENT_CERTIFICATE_LABEL = "Client Certificate";
	private static final String VALIDATE_CERTIFICATE_LABEL = "Validate Certificate";
	private static final String PAC_LABEL = "PAC";
	private static final String ACQUIRE_PAC_LABEL = "Acquire PAC";

	/**
	 * Posted DELAY_MS after each file request; a response or ACK_CONN removes it before it fires.
	 */
	private final Runnable timeoutRunnable = this::notifyTimeout;
	private static final Long DELAY_MS = 5000L;
	private final XmlConverter wizardTimer = new XmlConverter();
	/**
	 * Starts true, cleared on ACK_END_CONN and set again on ACK_CONN; sendProvisionRequest refuses
	 * to send while false.
	 */
	private boolean connected = true;
	private List<FileEntry> pacFileList = new ArrayList<>();
	private List<FileEntry> caFileList = new ArrayList<>();
	/**
	 * setupSpinners replaces these with lists whose entry 0 is "", so position 0 means nothing
	 * chosen.
	 */
	private List<String> caCertNames = new ArrayList<>();
	private List<String> clientKeyNames = new ArrayList<>();
	private List<String> pacNames = new ArrayList<>();
	/**
	 * Display name to value string; rebuilt from scratch by each collectFormValues call.
	 */
	private HashMap<String, String> configValues = new HashMap<>();


	@Override
	protected int getLayoutId() {
		return R.layout.activity_wirelsess_setup_wizard;
	}

	/**
	 * The binding serves as the presenter, which is why initViews casts presenter to reach the
	 * buttons.
	 */
	@Override
	protected WirelessSetupWizardBinding createPresenter() {
		return WirelessSetupWizardBinding.inflate(getLayoutInflater());
	}

	@Override
	protected boolean useEventBus() {
		return false;
	}

	/**
	 * Views are looked up before addTextListeners and setupSpinners, which attach to those fields;
	 * updateSecurityVisibility runs last to set the first layout state and Connect enablement.
	 */
	@Override
	protected void initViews() {
		setTitle(R.string.connect_to_network);
		// finish() only schedules closing, so the setup below still runs after the warning.
		if (!PrinterInfoStore.getInstance().hasWirelessNode()) {
			showWarningRes(R.string.device_does_not_support_wizard);
			finish();
		}
		StatusBarUtil.setLightStatusBar(((ViewGroup) getWindow().getDecorView()).getChildAt(0),
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, this);
		rootConfigNode = PrinterInfoStore.getInstance().findWirelessNode();
		// The thread must be started before getLooper() can hand its looper to the Handler.
		handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		connection = HcdProtocolManager.getInstance(getApplicationContext());
		// Registered before any request is sent so no state change or response is missed.
		connection.addListener(connectionListener);
		connectButton = findViewById(R.id.btn_connect);
		popupSendPrint = findViewById(R.id.popup_send_print);
		popupSetup = findViewById(R.id.popup_wirelees_setup);
		layoutScreen = findViewById(R.id.layout_screen);
		popupSetupOk = findViewById(R.id.popup_wirelees_setup_ok);

		securitySpinner = findViewById(R.id.sp_security);
		networkKeySpinner = findViewById(R.id.sp_network_key);
		securityTypeSpinner = findViewById(R.id.sp_security_type);
		innerAuthSpinner = findViewById(R.id.sp_innner_authentication);
		clientCertSpinner = findViewById(R.id.sp_client_certificate);
		caCertSpinner = findViewById(R.id.sp_ca_certificate);
		validCertSpinner = findViewById(R.id.sp_valid_certificate);
		clientKeySpinner = findViewById(R.id.sp_client_key);
		wepLayout = findViewById(R.id.layout_security_wep);
		wpaLayout = findViewById(R.id.layout_security_wpa_wpa2);

		pskLayout = findViewById(R.id.layout_type_security_psk);
		otherSecurityLayout = findViewById(R.id.layout_type_security_other);
		anonymousNameLayout = findViewById(R.id.ll_anonymous_name);
		innerAuthLayout = findViewById(R.id.ll_innner_authentication);
		clientCertLayout = findViewById(R.id.ll_client_certificate);
		caCertLayout = findViewById(R.id.ll_ca_certificate);
		validCertLayout = findViewById(R.id.ll_valid_certificate);
		clientKeyLayout = findViewById(R.id.ll_client_key);
		networkNameEdit = findViewById(R.id.ed_network_name);
		networkKeyEdit = findViewById(R.id.ed_network_key);
		passwordEdit = findViewById(R.id.ed_password);
		userNameEdit = findViewById(R.id.ed_user_name);
		preSharedKeyEdit = findViewById(R.id.ed_pre_shared_key);
		anonymousNameEdit = findViewById(R.id.ed_anonymous_name);
		passwordLabel = findViewById(R.id.tv_password);
		// Rewrites the label in sentence case, e.g. "PASSWORD" becomes "Password"; substring(0, 1)
		// expects a non-empty label.
		String password = passwordLabel.getText().toString().toLowerCase();
		String res = password.substring(0, 1).toUpperCase() + password.substring(1);
		passwordLabel.setText(res);
		addTextListeners();
		setupSpinners();

		((WirelessSetupWizardBinding) presenter).btnNext.setOnClickListener(this::onViewClicked);
		((WirelessSetupWizardBinding) presenter).btnBackScreen.setOnClickListener(this::onViewClicked);
		((WirelessSetupWizardBinding) presenter).btnConnect.setOnClickListener(this::onViewClicked);
		((WirelessSetupWizardBinding) presenter).btnOk.setOnClickListener(this::onViewClicked);
		updateSecurityVisibility(securitySpinner.getSelectedItemPosition());
	}

	/**
	 * Removing the listener stops connection callbacks reaching this closed screen; quitSafely
	 * lets messages already due run before the looper stops.
	 */
	@Override
	protected void onDestroy() {
		if (connection != null) {
			connection.removeListener(connectionListener);
		}
		if (handlerThread != null && handlerThread.isAlive()) {
			handlerThread.quitSafely();
		}
		if (handler != null) {
			handler = null;
		}
		super.onDestroy();
	}

	/**
	 * Handles the Next, Back, OK and Connect buttons wired up in initViews.
	 */
	@SuppressLint("NonConstantResourceId")
	public void onViewClicked(View view) {
		switch (view.getId()) {
			// Next starts the file-list chain at CertPub and swaps the intro popups for the form;
			// nothing is sent without an authenticated connection.
			case R.id.btn_next:
				if (connection.isAuthenticated()) {
					provisionMode = "CertPub";
					sendProvisionRequest(provisionMode);
					popupSetup.setVisibility(View.GONE);
					layoutScreen.setVisibility(View.VISIBLE);
					popupSendPrint.setVisibility(View.GONE);
				} else {
					showWarningRes(R.string.waiting_to_reconnect);
				}
				break;
			case R.id.btn_back_screen:
				finish();
				break;
			// OK resets the connection and opens the guide screen; this activity is not finished
			// here.
			case R.id.btn_ok:
				connection.resetConnection();
				startActivity(new Intent(this, GuideActivity.class));
				break;
			// Values are collected before sendConfig because buildSetConfigRequest reads
			// configValues; the form is then swapped for the sending popup.
			case R.id.btn_connect:
				if (connection.isAuthenticated()) {
					collectFormValues();
					sendConfig();
					layoutScreen.setVisibility(View.GONE);
					popupSendPrint.setVisibility(View.VISIBLE);
				} else {
					showWarningRes(R.string.waiting_to_reconnect);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Drives the file-list chain and the SetConfig result; handleResponse touches views, so
	 * onResponse moves it onto the UI thread.
	 */
	private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener(){
		@Override
		public void onStateChanged(HcdConnectionState hcdConnectionState) {
			// ACK_CONN cancels any pending timeout and allows requests again; a failed command
			// closes the screen.
			if (hcdConnectionState.equals(HcdConnectionState.ACK_CONN)) {
				handler.removeCallbacks(timeoutRunnable);
				connected = true;
			} else if (hcdConnectionState.equals(HcdConnectionState.ACK_END_CONN)) {
				connected = false;
			} else if (hcdConnectionState.equals(HcdConnectionState.HCD_COMMAND_FAILED)) {
				finish();
			}
		}

		@Override
		public void onResponse(XmlResponse xmlResponse) {
			// The timeout is cancelled first, so any response arriving within DELAY_MS suppresses
			// the timeout warning.
			handler.removeCallbacks(timeoutRunnable);
			dismissLoading();
			runOnUiThread(() -> handleResponse(xmlResponse));
		}

		// Fills one spinner list per FileSet response according to provisionMode, then sends the
		// next request in the chain.
		private void handleResponse(XmlResponse xmlResponse) {
			int i;
			// A schema parse error returns early, which also skips the next chain request.
			if (xmlResponse instanceof SubsystemHolder && xmlResponse.getStatus().equals(HcdConnectionState.PARSED_ERROR.toProtocolText())) {
				showWarningText("Cannot get config schema successfully");
				return;
			} else if (xmlResponse.getStatus().equals("OK")) {
				// Checked before the FileSet branches so a SetConfig reply is never read as a file
				// list; the return ends handling there.
				if (configSent) {
					configSent = false;
					popupSetupOk.setVisibility(View.VISIBLE);
					popupSendPrint.setVisibility(View.GONE);
					return;
				} else if (xmlResponse instanceof FileSet) {
					// PAC keeps entries whose path tail contains ".pem" and lists them by
					// getName(), not by the path tail.
					if (provisionMode.equals("PAC")) {
						FileSet pacFileSet = (FileSet) xmlResponse;
						if ((pacFileSet).getFiles() != null) {
							pacFileList = pacFileSet.getFiles();
							// An empty list returns before the chain step below, so no further
							// request follows.
							if (pacFileList == null || pacFileList.size() < 1) {
								return;
							}
							for (i = 0; i < pacFileList.size(); ++i) {
								String fileName = parseFileName(pacFileList.get(i).getPath());
								if (fileName.toLowerCase().contains(".pem")) {
									pacNames.add(pacFileList.get(i).getName());
								}
							}
							pacAdapter.notifyDataSetChanged();
						}

					} else if (provisionMode.equals("CertPub")) {
						FileSet caCertFileSet = (FileSet) xmlResponse;
						if ((caCertFileSet).getFiles() != null) {
							caFileList = caCertFileSet.getFiles();
							if (caFileList != null && caFileList.size() > 0) {
								for (i = 0; i < caFileList.size(); ++i) {
									if (parseFileName(caFileList.get(i).getPath()).toLowerCase().contains(".pem")
											&& caFileList.get(i).getLocation().equalsIgnoreCase("Non Resident")) {
										caCertNames.add(parseFileName(caFileList.get(i).getPath()));
									}
								}
								caCertAdapter.notifyDataSetChanged();
							}
						}
					} else {
						FileSet clientKeyFileSet = (FileSet) xmlResponse;
						if ((clientKeyFileSet).getFiles() != null) {
							caFileList = clientKeyFileSet.getFiles();
							if (caFileList != null && caFileList.size() > 0) {
								for (i = 0; i < caFileList.size(); ++i) {
									if (parseFileName(caFileList.get(i).getPath()).toLowerCase().contains(".pem")
											&& caFileList.get(i).getLocation().equalsIgnoreCase("Non Resident")) {
										clientKeyNames.add(parseFileName(caFileList.get(i).getPath()));
									}
								}
								clientKeyAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}

			// File lists are requested in turn: CertPub, then CertPriv, then PAC
			if (provisionMode.equals("CertPriv")) {
				// Reached for OK and non-OK statuses alike; sending PAC and then blanking
				// provisionMode ends the chain, since "" matches neither test.
				provisionMode = "PAC";
				sendProvisionRequest(provisionMode);
				provisionMode = "";
			} else if (provisionMode.equals("CertPub")) {
				// CertPub leads to CertPriv, whose response will lead to PAC.
				provisionMode = "CertPriv";
				sendProvisionRequest(provisionMode);
			}
		}
	};

	/**
	 * Shared by every spinner; position 0 is the hint entry and is drawn grey. Any selection
	 * re-runs updateSecurityVisibility from the security spinner, whichever spinner fired, so the
	 * layouts and Connect state stay current.
	 */
	private final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			// Ensure there's a valid TextView in the view hierarchy
			if (view != null && view instanceof TextView) {

				// Set the text color for the selected item
				((TextView) view).setTextColor(position == 0 ? Color.GRAY : Color.BLACK);

				updateSecurityVisibility(securitySpinner.getSelectedItemPosition());
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Reads only visible sections, so values left in hidden fields are not sent.
	 */
	private void collectFormValues() {

		configValues.clear();

		// When the SSID is empty no entry is added, and buildSetConfigRequest falls back to the
		// node's current value.
		if (!TextUtils.isEmpty(networkNameEdit.getText())){
			configValues.put(SSID_LABEL, networkNameEdit.getText().toString());
		}

		// Association is the security spinner position, except that 4 is sent as "5": position 3
		// gives "3", position 4 gives "5".
		if (securitySpinner.getSelectedItemPosition() == 4) {
			configValues.put(ASSOCIATION_LABEL, "5");
		} else {
			configValues.put(ASSOCIATION_LABEL, String.valueOf(securitySpinner.getSelectedItemPosition()));
		}
		if (securitySpinner.getSelectedItemPosition() == 1) {
			configValues.put(SECURITY_TYPE_LABEL, "1");
		}
		// WEP sends Security Type "2" and the key index as the key spinner position; the typed key
		// goes under "Network Key N" for positions 1 to 4, and position 0 stores no key.
		if (wepLayout.getVisibility() == View.VISIBLE) {
			configValues.put(SECURITY_TYPE_LABEL, "2");
			configValues.put(NETWORK_KEY_INDEX_LABEL, networkKeySpinner.getSelectedItemPosition()+ "");

			switch (networkKeySpinner.getSelectedItemPosition()) {

				case 1:
					configValues.put(NETWORK_KEY_1_LABEL, networkKeyEdit.getText().toString());
					break;
				case 2:
					configValues.put(NETWORK_KEY_2_LABEL, networkKeyEdit.getText().toString());
					break;
				case 3:
					configValues.put(NETWORK_KEY_3_LABEL, networkKeyEdit.getText().toString());
					break;
				case 4:
					configValues.put(NETWORK_KEY_4_LABEL, networkKeyEdit.getText().toString());
					break;
				default:
					break;
			}
		}
		if (wpaLayout.getVisibility() == View.VISIBLE) {
			// Maps the security type position to the printer code: 1→3, 2→4, 3→6, 4→7, 5→8, 6→5;
			// position 0 adds nothing.
			switch (securityTypeSpinner.getSelectedItemPosition()) {
				case 1:
					configValues.put(SECURITY_TYPE_LABEL, "3");
					break;
				case 2:
					configValues.put(SECURITY_TYPE_LABEL, "4");
					break;
				case 3:
					configValues.put(SECURITY_TYPE_LABEL, "6");
					break;
				case 4:
					configValues.put(SECURITY_TYPE_LABEL, "7");
					break;
				case 5:
					configValues.put(SECURITY_TYPE_LABEL, "8");
					break;
				case 6:
					configValues.put(SECURITY_TYPE_LABEL, "5");
					break;
				default:
					break;
			}
			if (pskLayout.getVisibility() == View.VISIBLE) {
				configValues.put(PRE_SHARED_KEY_LABEL, preSharedKeyEdit.getText().toString());
			}
			if (otherSecurityLayout.getVisibility() == View.VISIBLE) {
				configValues.put(PASSWORD_LABEL, passwordEdit.getText().toString());
				configValues.put(USER_NAME_LABEL, userNameEdit.getText().toString());

				if (anonymousNameLayout.getVisibility() == View.VISIBLE) {
					configValues.put(ANONYMOUS_NAME_LABEL, anonymousNameEdit.getText().toString());
				}
				if (innerAuthLayout.getVisibility() == View.VISIBLE) {
					configValues.put(INNER_AUTHENTICATION_LABEL, innerAuthSpinner.getSelectedItemPosition() + "");
				}
				if (clientCertLayout.getVisibility() == View.VISIBLE) {
					// The selected entry's text is sent, which is "" when position 0 is selected.
					configValues.put(CLIENT_CERTIFICATE_LABEL, clientCertSpinner.getSelectedItem().toString());
				}
				if (caCertLayout.getVisibility() == View.VISIBLE) {
					configValues.put(CA_CERTIFICATE_LABEL, caCertSpinner.getSelectedItem().toString());
				}
				if (clientKeyLayout.getVisibility() == View.VISIBLE) {
					configValues.put(CLIENT_KEY_LABEL, clientKeySpinner.getSelectedItem().toString());
				}
				// Validate Certificate is sent only once a CA certificate other than the blank
				// entry is chosen.
				if (validCertLayout.getVisibility() == View.VISIBLE && caCertSpinner.getSelectedItemPosition() != 0) {
					configValues.put(VALIDATE_CERTIFICATE_LABEL, validCertSpinner.getSelectedItemPosition() + "");
				}

			}
		}

	}

	/**
	 * Returns the last "/"-separated segment, e.g. "/certs/ca.pem" splits to ["", "certs",
	 * "ca.pem"] and gives "ca.pem"; an empty path or one with no "/" such as "ca.pem" gives "".
	 */
	private String parseFileName(String filePath) {
		if (filePath.isEmpty()) {
			return "";
		} else {
			String[] splitPath = filePath.split("/");
			if (splitPath.length < 2) {
				return "";
			} else {
				return splitPath[splitPath.length - 1];
			}
		}
	}

	private void showTimeout() {
		dismissLoading();
		showWarningRes(R.string.time_out);
	}

	/**
	 * Runs on the handler thread when the timeout fires, so the warning is moved to the UI thread.
	 */
	private void notifyTimeout() {
		runOnUiThread(this::showTimeout);
	}

	/**
	 * Builds a one-line GetFiles XML request for the given file type, ends it with CRLF, and sends
	 * it as raw bytes tagged GET_FILES so the reply is parsed as a file set.
	 */
	private void requestFileList(String type) {

		StringBuilder builder = new StringBuilder();
		builder.append("<DevInfo Action=\"GetFiles\">");
		builder.append(" <File Type=\"" + type + "\"></File>");
		builder.append("</DevInfo>");
		builder.append("\r\n");
		connection.sendBytes(builder.toString().getBytes(), XmlResponseType.GET_FILES);
	}

	/**
	 * Copies the printer's wireless tree into a SetConfig request. Each field takes its node's
	 * display name and uses the configValues entry if present, otherwise the node's current
	 * _strValue. E.g. a node "Network Name (SSID)" with entry "Office" is sent as "Office".
	 * Returns null when no wireless node was found.
	 */
	private ConfigRequest buildSetConfigRequest() {

		List<FieldDef> fields[] = new List[2];
		fields[0] = new ArrayList<>();
		fields[1] = new ArrayList<>();
		List<GroupDef> groups = new ArrayList<>();
		if (rootConfigNode == null)
			return null;

		ConfigRequest req = new ConfigRequest();
		req.setAction("SetConfig");
		//network node
		SettingNode wirelessNode = rootConfigNode._sons.get(0);
		//other
		SettingNode otherNode = rootConfigNode._sons.get(1);

		FieldDef fieldDef;
		for (int i = 0; i < wirelessNode._sons.size(); ++i) {
			fieldDef = new FieldDef();
			SettingNode settingNode = wirelessNode._sons.get(i);
			String name = settingNode._displayName;

			// "Band" is left out of the network group only; the other group copies every child.
			if (name.equalsIgnoreCase("Band")) {
				continue;
			}
			fieldDef.setName(name);

			if (configValues.containsKey(name)) {
				fieldDef.setValue(configValues.get(name));
			} else {
				fieldDef.setValue(settingNode._strValue);
			}
			fields[0].add(fieldDef);
		}
		for (int i = 0; i < otherNode._sons.size(); ++i) {
			fieldDef = new FieldDef();
			SettingNode settingNode = otherNode._sons.get(i);
			String name = settingNode._displayName;
			fieldDef.setName(name);

			if (configValues.containsKey(name)) {
				fieldDef.setValue(configValues.get(name));
			} else {
				fieldDef.setValue(settingNode._strValue);
			}
			fields[1].add(fieldDef);
		}

		// The two field groups sit under a group named after the wireless node, which is then
		// wrapped in its ancestors.
		GroupDef g0 = new GroupDef();
		g0.setName(wirelessNode._strName);
		g0.setFields(fields[0]);
		GroupDef g1 = new GroupDef();
		g1.setName( otherNode._strName);
		g1.setFields(fields[1]);
		groups.add(g0);
		groups.add(g1);

		GroupDef g = new GroupDef();
		g.setName(rootConfigNode._strName);
		g.setGroups(groups);

		req.setRootGroup(wrapWithParents(g, rootConfigNode._father));
		return req;
	}

	/**
	 * Recursively puts current inside a one-child group named after parent, climbing until a node
	 * has no _father. For root with father A whose father is B, the result is B{A{root}}. parent
	 * must not be null.
	 */
	private GroupDef wrapWithParents (GroupDef current, SettingNode parent){
		GroupDef group = new GroupDef();
		List<GroupDef> groups = new ArrayList<>();
		groups.add(current);
		group.setName(parent._strName);
		group.setGroups(groups);
		if (parent._father != null) {
			return wrapWithParents(group, parent._father);
		} else {
			return group;
		}
	}

	/**
	 * configSent is set before sending so the reply is recognised as the SetConfig result in
	 * handleResponse.
	 */
	private void sendConfig() {

		if (connection == null)
			connection = HcdProtocolManager.getInstance(getApplicationContext());
		ConfigRequest req = buildSetConfigRequest();
		configSent = true;
		connection.sendXmlRequest(req, XmlResponseType.SET_CONFIG);
	}

	/**
	 * Returns false while any required visible field is blank or any visible spinner is still on
	 * its hint at position 0.
	 */
	private boolean validateForm() {
		if (securitySpinner.getSelectedItemPosition() == 0 ||
				TextUtils.isEmpty(networkNameEdit.getText())) {
			return false;
		}
		if (wepLayout.getVisibility() == View.VISIBLE && (networkKeySpinner.getSelectedItemPosition() == 0 ||
				TextUtils.isEmpty(networkKeyEdit.getText()))) {
			return false;
		}
		if (wpaLayout.getVisibility() == View.VISIBLE) {
			if(securityTypeSpinner.getSelectedItemPosition() == 0){
				return false;
			}
		}
		if (pskLayout.getVisibility() == View.VISIBLE &&
				TextUtils.isEmpty(preSharedKeyEdit.getText())) {
			return false;
		}
		if (otherSecurityLayout.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(passwordEdit.getText()) ||
					TextUtils.isEmpty(userNameEdit.getText())) {
				return false;
			}
			if (anonymousNameLayout.getVisibility() == View.VISIBLE &&
					TextUtils.isEmpty(anonymousNameEdit.getText())) {
				return false;
			}
			if (innerAuthLayout.getVisibility() == View.VISIBLE && innerAuthSpinner.getSelectedItemPosition() == 0) {
				return false;
			}
			if (clientCertLayout.getVisibility() == View.VISIBLE && clientCertSpinner.getSelectedItemPosition() == 0) {
				return false;
			}
			// A CA certificate is required unless the visible validate spinner is at position 2.
			if (caCertLayout.getVisibility() == View.VISIBLE && ((validCertLayout.getVisibility() != View.VISIBLE
					|| validCertSpinner.getSelectedItemPosition() != 2) && caCertSpinner.getSelectedItemPosition() == 0)) {
				return false;
			}
			// As written this reduces to: with the client key section visible, a key is required
			// unless the validate spinner is at position 2.
			if (clientKeyLayout.getVisibility() ==  View.VISIBLE && ((clientKeyLayout.getVisibility() != View.VISIBLE
					|| validCertSpinner.getSelectedItemPosition() != 2) && clientKeySpinner.getSelectedItemPosition() == 0)) {
				return false;
			}
			// When the validate section is shown its spinner must leave the hint.
			return validCertLayout.getVisibility() != View.VISIBLE || validCertSpinner.getSelectedItemPosition() != 0;
		}

		return true;
	}

	/**
	 * Shows loading first; when disconnected it warns and sends nothing. Otherwise the request and
	 * its timeout both go to the handler thread, the timeout DELAY_MS later.
	 */
	private void sendProvisionRequest(String mode) {
		showLoading();
		if (!connected) {
			showWarningRes(R.string.status_80211_disconnected);
			return;
		}
		handler.post(() -> requestFileList(mode));
		handler.postDelayed(timeoutRunnable, DELAY_MS);
	}

	private void addTextListeners() {
		networkNameEdit.addTextChangedListener(textWatcher);
		networkKeyEdit.addTextChangedListener(textWatcher);
		passwordEdit.addTextChangedListener(textWatcher);
		userNameEdit.addTextChangedListener(textWatcher);
		preSharedKeyEdit.addTextChangedListener(textWatcher);
		anonymousNameEdit.addTextChangedListener(textWatcher);
	}

	/**
	 * Each edit in any watched field recomputes whether Connect is enabled.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable editable) {
			runOnUiThread(this::updateButtonState);
		}

		private void updateButtonState() {
			connectButton.setEnabled(validateForm());
		}
	};


	/**
	 * Builds each spinner's adapter from a string array resource whose first item is treated as
	 * the hint. The certificate, key and PAC lists start with a blank entry and grow as file-list
	 * responses arrive.
	 */
	private void setupSpinners() {

		List<String> securityArray = Arrays.asList(getResources().getStringArray(R.array.name_security));
		ArrayAdapter<String> securityAdapter = new SpinnerHintAdapter(this,
				android.R.layout.simple_list_item_1, securityArray);
		securityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		securitySpinner.setAdapter(securityAdapter);
		securitySpinner.setOnItemSelectedListener(spinnerListener);

		List<String> typeSecurityArray = Arrays.asList(getResources().getStringArray(R.array.type_security));
		ArrayAdapter<String> typeSecurityAdapter = new SpinnerHintAdapter(this,
				android.R.layout.simple_list_item_1, typeSecurityArray);
		typeSecurityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		securityTypeSpinner.setAdapter(typeSecurityAdapter);
		securityTypeSpinner.setOnItemSelectedListener(spinnerListener);

		List<String> questionArray = Arrays.asList(getResources().getStringArray(R.array.array_question));
		ArrayAdapter<String> questionAdapter = new SpinnerHintAdapter(this,
				android.R.layout.simple_list_item_1, questionArray);
		questionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		validCertSpinner.setAdapter(questionAdapter);
		validCertSpinner.setOnItemSelectedListener(spinnerListener);

		List<String> networkKeyArray = Arrays.asList(getResources().getStringArray(R.array.array_network_key));
		ArrayAdapter<String> networkKeyAdapter = new SpinnerHintAdapter(this,
				android.R.layout.simple_list_item_1, networkKeyArray);
		networkKeyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		networkKeySpinner.setAdapter(networkKeyAdapter);
		networkKeySpinner.setOnItemSelectedListener(spinnerListener);

		List<String> innerAuthenticationArray = Arrays.asList(getResources().getStringArray(R.array.array_innner_authentication));

		SpinnerHintAdapter innerAuthenticationAdapter = new SpinnerHintAdapter(this,
				android.R.layout.simple_list_item_1, innerAuthenticationArray);
		innerAuthenticationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		innerAuthSpinner.setAdapter(innerAuthenticationAdapter);
		innerAuthSpinner.setOnItemSelectedListener(spinnerListener);

		List<String> autoProvisioningArray = Arrays.asList(getResources().getStringArray(R.array.array_auto_provisioning));

		ArrayAdapter<String> autoProvisioningAdapter = new SpinnerHintAdapter(this,
				android.R.layout.simple_list_item_1, autoProvisioningArray);
		autoProvisioningAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		caCertNames = new ArrayList<>();
		caCertNames.add("");
		caCertAdapter = new SpinnerHintAdapter(this,
				android.R.layout.simple_list_item_1, caCertNames);
		caCertAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		caCertSpinner.setAdapter(caCertAdapter);
		caCertSpinner.setOnItemSelectedListener(spinnerListener);

		clientKeyNames = new ArrayList<>();
		clientKeyNames.add("");
		clientKeyAdapter = new SpinnerHintAdapter(this,
				android.R.layout.simple_list_item_1, clientKeyNames);
		clientKeyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// clientCertSpinner shares caCertAdapter and lists CA names; the later setAdapter on
		// clientKeySpinner replaces this one, so it lists clientKeyNames.
		clientKeySpinner.setAdapter(caCertAdapter);
		clientKeySpinner.setOnItemSelectedListener(spinnerListener);

		clientCertSpinner.setAdapter(caCertAdapter);
		clientCertSpinner.setOnItemSelectedListener(spinnerListener);

		clientKeySpinner.setAdapter(clientKeyAdapter);
		clientKeySpinner.setOnItemSelectedListener(spinnerListener);

		pacNames = new ArrayList<>();
		pacNames.add("");
		pacNames.add("eap-fast.pac");

		pacAdapter = new SpinnerHintAdapter(this,
				android.R.layout.simple_list_item_1, pacNames);
		autoProvisioningAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Hides all four security sections, then shows WEP for position 2, or WPA plus its auth
	 * sections for positions 3 and 4; positions 0 and 1 show none. Connect enablement is
	 * recomputed afterwards.
	 */
	private void updateSecurityVisibility(int position) {
		wepLayout.setVisibility(View.GONE);
		wpaLayout.setVisibility(View.GONE);
		pskLayout.setVisibility(View.GONE);
		otherSecurityLayout.setVisibility(View.GONE);

		switch (position) {
			case 2:
				wepLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
			case 4:
				wpaLayout.setVisibility(View.VISIBLE);
				updateAuthVisibility(securityTypeSpinner.getSelectedItemPosition());
				break;
			default:
				break;
		}
		connectButton.setEnabled(validateForm());
	}


	/**
	 * Resets the sub-sections, then shows them by auth position: 1 shows the pre-shared key, 2, 3
	 * and 5 show credentials with anonymous name, inner auth, validate and CA, 4 shows credentials
	 * only, and 6 shows credentials with client certificate, CA, client key and validate.
	 */
	private void updateAuthVisibility(int authPos) {
		anonymousNameLayout.setVisibility(View.GONE);
		innerAuthLayout.setVisibility(View.GONE);
		clientCertLayout.setVisibility(View.GONE);
		caCertLayout.setVisibility(View.GONE);
		clientKeyLayout.setVisibility(View.GONE);
		validCertLayout.setVisibility(View.GONE);
		otherSecurityLayout.setVisibility(View.GONE);
		pskLayout.setVisibility(View.GONE);

		switch (authPos) {
			case 1:
				pskLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
			case 3:
				otherSecurityLayout.setVisibility(View.VISIBLE);

				anonymousNameLayout.setVisibility(View.VISIBLE);
				innerAuthLayout.setVisibility(View.VISIBLE);
				validCertLayout.setVisibility(View.VISIBLE);
				caCertLayout.setVisibility(View.VISIBLE);

				break;
			case 4:
				otherSecurityLayout.setVisibility(View.VISIBLE);

				break;
			case 5:
				otherSecurityLayout.setVisibility(View.VISIBLE);

				anonymousNameLayout.setVisibility(View.VISIBLE);
				innerAuthLayout.setVisibility(View.VISIBLE);
				validCertLayout.setVisibility(View.VISIBLE);
				caCertLayout.setVisibility(View.VISIBLE);

				break;

			case 6:

				otherSecurityLayout.setVisibility(View.VISIBLE);

				clientCertLayout.setVisibility(View.VISIBLE);
				caCertLayout.setVisibility(View.VISIBLE);
				clientKeyLayout.setVisibility(View.VISIBLE);
				validCertLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

}
