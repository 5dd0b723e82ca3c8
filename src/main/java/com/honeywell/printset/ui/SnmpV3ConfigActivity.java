package com.honeywell.printset.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import app.ui.binding.ActivitySnmpV3ConfigBinding;
import app.secure.SecureSnmpConfig;

/**
 * SNMP V3 configuration activity
 * Handles input and secure storage of SNMP V3 configuration.
 */
public class SnmpV3ConfigActivity extends SimpleActivity<ActivitySnmpV3ConfigBinding> {

    private static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * Shown in place of saved values, which never reach the fields. At 4 characters it is below
     * MIN_PASSWORD_LENGTH, so isFormValid checks the saved key instead while a field still shows
     * it.
     */
    private static final String MASKED_VALUE = "****";

    private SecureSnmpConfig secureConfig;

    /**
     * Each flag is set on the first edit of its field and never reset. From then on the field text
     * is used as typed, even if it reads "****" again.
     */
    private boolean usernameChanged = false;
    private boolean authKeyChanged = false;
    private boolean privacyKeyChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_snmp_v3_config;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ActivitySnmpV3ConfigBinding initViewBinding() {
        return ActivitySnmpV3ConfigBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        // initView title
        presenter.commonTitle.titleText.setText(R.string.snmpv3_configuration);
        presenter.commonTitle.ivBack.setOnClickListener(this::onCancelClick);

        // Initialize secure storage
        secureConfig = new SecureSnmpConfig(this);

        // Setup spinners
        setupAuthSpinner();
        setupEncryptSpinner();

        // Load existing configuration (if any)
        loadSavedValues();

        // Setup spinner listeners to trigger updateSaveButton when selection changes.
        presenter.spAuthProtocol.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view,
                                       int position, long id) {
                updateSaveButton();

                String selectedProtocol = String.valueOf(parent.getItemAtPosition(position));
                if ("None".equals(selectedProtocol)) {
                    // Index 2 is "None" only while setupEncryptSpinner keeps that order; reorder
                    // both together.
                    presenter.spEncryptionProtocol.setSelection(2); // Index of "None"
                    // With no authentication, encryption is fixed to None and locked.
                    presenter.spEncryptionProtocol.setEnabled(false);
                } else {
                    presenter.spEncryptionProtocol.setEnabled(true);
                }
            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                updateSaveButton();
            }
        });
        presenter.spEncryptionProtocol.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view,
                                       int position, long id) {
                updateSaveButton();
            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                updateSaveButton();
            }
        });

        // Attach TextWatchers
        addTextWatchers();

        // Ensure the Save button is initially disabled
        presenter.btnSave.setEnabled(false);
        // Disabled here, but updateSaveButton below sets the real state right away.
        presenter.btnSave.setBackgroundTintList(getColorStateList(R.color.color_707070));

        // Perform an initial check (spinners might already have values)
        updateSaveButton();
        presenter.btnSave.setOnClickListener(this::onSaveClick);
    }

    /**
     * Sets up the authentication protocol spinner.
     */
    private void setupAuthSpinner() {
        String[] authProtocols = {"SHA256", "SHA512", "None"};
        ArrayAdapter<String> authAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, authProtocols);
        authAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presenter.spAuthProtocol.setAdapter(authAdapter);
    }

    /**
     * Sets up the encryption protocol spinner.
     */
    private void setupEncryptSpinner() {
        String[] encryptProtocols = {"AES", "DES", "None"};
        ArrayAdapter<String> encryptAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, encryptProtocols);
        encryptAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presenter.spEncryptionProtocol.setAdapter(encryptAdapter);
    }

    /**
     * Loads saved SNMP configuration values from secure storage.
     * Displays masked values for security.
     */
    private void loadSavedValues() {
        String savedUsername = secureConfig.getUsername();
        String savedAuthKey = secureConfig.getAuthKey();
        String savedEncryptKey = secureConfig.getEncryptKey();
        String savedAuthProtocol = secureConfig.getAuthProtocol();
        String savedEncryptProtocol = secureConfig.getEncryptProtocol();

        // A field shows the mask only for a non-empty saved value. Otherwise it stays empty and
        // must be filled in.
        if (savedUsername != null && !savedUsername.isEmpty()) {
            presenter.etUsername.setText(MASKED_VALUE);
        }
        if (savedAuthKey != null && !savedAuthKey.isEmpty()) {
            presenter.etAuthKey.setText(MASKED_VALUE);
        }
        if (savedEncryptKey != null && !savedEncryptKey.isEmpty()) {
            presenter.etEncryptionKey.setText(MASKED_VALUE);
        }

        // Set spinner selections if saved values exist
        if (savedAuthProtocol != null) {
            if (presenter.spAuthProtocol.getAdapter() instanceof ArrayAdapter) {
                // getPosition returns -1 for a value not in the list, which leaves the default
                // selection in place.
                int pos = ((ArrayAdapter<String>) presenter.spAuthProtocol.getAdapter()).getPosition(savedAuthProtocol);
                if (pos >= 0) {
                    presenter.spAuthProtocol.setSelection(pos);
                }
            }
        }
        if (savedEncryptProtocol != null) {
            if (presenter.spEncryptionProtocol.getAdapter() instanceof ArrayAdapter) {
                int pos = ((ArrayAdapter<String>) presenter.spEncryptionProtocol.getAdapter()).getPosition(savedEncryptProtocol);
                if (pos >= 0) {
                    presenter.spEncryptionProtocol.setSelection(pos);
                }
            }
        }
    }

    /**
     * Adds text change listeners to the input fields to update the save button state.
     */
    private void addTextWatchers() {
        presenter.etUsername.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for any change, including deletions, so clearing the mask also counts as a
                // change.
                usernameChanged = true;
                updateSaveButton();
            }
            @Override
            public void afterTextChanged(android.text.Editable s) {}
        });

        presenter.etAuthKey.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                authKeyChanged = true;
                updateSaveButton();
            }
            @Override
            public void afterTextChanged(android.text.Editable s) {}
        });

        presenter.etEncryptionKey.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                privacyKeyChanged = true;
                updateSaveButton();
            }
            @Override
            public void afterTextChanged(android.text.Editable s) {}
        });
    }

    /**
     * Updates the enabled state of the save button based on the input validity.
     * Takes into account that if a field still shows MASKED_VALUE, we treat
     * it as existing, previously-saved data (if it passes length requirements).
     */
    private void updateSaveButton() {
        // Trimmed, so leading and trailing spaces neither count toward the length nor get saved.
        String username = presenter.etUsername.getText().toString().trim();
        String authKey = presenter.etAuthKey.getText().toString().trim();
        String encryptKey = presenter.etEncryptionKey.getText().toString().trim();

        boolean isValid = isFormValid(authKey, encryptKey, username);
        if (isValid) {
            presenter.btnSave.setEnabled(true);
            presenter.btnSave.setBackgroundTintList(getColorStateList(R.color.background_blue));
        } else {
            presenter.btnSave.setEnabled(false);
            presenter.btnSave.setBackgroundTintList(getColorStateList(R.color.color_offline));
        }
    }

    /**
     * Validates the form inputs based on length and changed state.
     */
    private boolean isFormValid(String authKey, String encryptKey, String username) {
        String savedAuthKey = secureConfig.getAuthKey();
        String savedEncryptKey = secureConfig.getEncryptKey();

        // Check if authentication key is valid
        boolean authKeyOK;
        // Example: with a saved key of 10 characters, an untouched "****" field passes. Typing
        // "abc" fails, since 3 < 8.
        if (authKeyChanged) {
            // User changed the field, must be at least MIN_PASSWORD_LENGTH
            authKeyOK = authKey.length() >= MIN_PASSWORD_LENGTH;
        } else {
            // If the field is still masked, check the saved data to see if it meets the requirement
            if (MASKED_VALUE.equals(authKey)) {
                authKeyOK = (savedAuthKey != null && savedAuthKey.length() >= MIN_PASSWORD_LENGTH);
            } else {
                // Field isn't masked: the entered key itself must meet the requirement
                authKeyOK = authKey.length() >= MIN_PASSWORD_LENGTH;
            }
        }

        // Check if private key is valid
        boolean encryptKeyOK;
        if (privacyKeyChanged) {
            // User changed the field, must be at least MIN_PASSWORD_LENGTH
            encryptKeyOK = encryptKey.length() >= MIN_PASSWORD_LENGTH;
        } else {
            // If the field is still masked, check the saved data
            if (MASKED_VALUE.equals(encryptKey)) {
                encryptKeyOK = (savedEncryptKey != null && savedEncryptKey.length() >= MIN_PASSWORD_LENGTH);
            } else {
                // Field isn't masked: the entered key itself must meet the requirement
                encryptKeyOK = encryptKey.length() >= MIN_PASSWORD_LENGTH;
            }
        }

        // Validate username
        boolean usernameOK = !username.isEmpty();

        // Both keys must reach 8 characters whatever protocols are selected. The username only has
        // to be non-empty.
        return (usernameOK && authKeyOK && encryptKeyOK);
    }

    /**
     * Handles click on the Cancel button.
     */
    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Handles click on the Save button.
     */
    private void onSaveClick(View v) {
        saveConfig();
    }

    /**
     * Saves the SNMP configuration to secure storage.
     */
    private void saveConfig() {
        String username = presenter.etUsername.getText().toString().trim();
        String authKey = presenter.etAuthKey.getText().toString().trim();
        String privacyKey = presenter.etEncryptionKey.getText().toString().trim();
        // Protocols are saved as the spinner labels, such as "SHA256" or "None", which are the
        // same strings loadSavedValues looks up.
        String authProtocol = String.valueOf(presenter.spAuthProtocol.getSelectedItem());
        String privacyProtocol = String.valueOf(presenter.spEncryptionProtocol.getSelectedItem());

        // If user left masked fields as is, revert to existing saved values
        // if they were previously stored
        if (!usernameChanged && MASKED_VALUE.equals(username)) {
            // Only an untouched field still showing the mask falls back to the saved value. The
            // mask appears only for a non-empty saved value, so the fallback finds one.
            String savedUsername = secureConfig.getUsername();
            if (savedUsername != null) {
                username = savedUsername;
            }
        }
        if (!authKeyChanged && MASKED_VALUE.equals(authKey)) {
            String savedAuthKey = secureConfig.getAuthKey();
            if (savedAuthKey != null) {
                authKey = savedAuthKey;
            }
        }
        if (!privacyKeyChanged && MASKED_VALUE.equals(privacyKey)) {
            String savedEncryptKey = secureConfig.getEncryptKey();
            if (savedEncryptKey != null) {
                privacyKey = savedEncryptKey;
            }
        }

        // Save the updated configuration
        secureConfig.save(username, authKey, privacyKey, authProtocol, privacyProtocol);
        showWarningText(getString(R.string.configuration_saved));
    }
}
