/*
 * Stores the SNMPv3 username, auth and encrypt keys and protocol names in a preferences file named
 * snmp_secure_config. The constructor tries to open it as EncryptedSharedPreferences under an
 * AES256-GCM master key. On a security or I/O error it opens a plain private SharedPreferences
 * file of the same name instead. It then calls ensureDefaults so a fresh store already holds a
 * username and both protocol names. Getters read one key each, save writes all five together, and
 * clear wipes the file; writes use apply, so the disk write happens asynchronously.
 */
package app.secure;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * 安全存储 SNMP 配置
 * 使用 EncryptedSharedPreferences 加密敏感信息
 */
public class SecureSnmpConfig {

    private static final String PREFS_NAME = "snmp_secure_config";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_AUTH_KEY = "auth_key";
    private static final String KEY_ENCRYPT_KEY = "encrypt_key";
    private static final String KEY_AUTH_PROTOCOL = "auth_protocol";
    private static final String KEY_ENCRYPT_PROTOCOL = "encrypt_protocol";

    private static final String DEFAULT_USERNAME = "initial";
    private static final String DEFAULT_AUTH_PROTOCOL = "SHA256";
    private static final String DEFAULT_ENCRYPT_PROTOCOL = "AES";

    private final SharedPreferences prefs;

    public SecureSnmpConfig(Context context) {
        SharedPreferences tempPrefs;
        try {
            MasterKey masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();

            // Preference names use deterministic AES256-SIV so the same name always maps to the
            // same stored entry; values use AES256-GCM.
            tempPrefs = EncryptedSharedPreferences.create(
                    context,
                    PREFS_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            // 降级到普通 SharedPreferences
            tempPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Assigning through a local lets the final field be set exactly once, whichever branch
        // ran.
        prefs = tempPrefs;
        // Must run after prefs is assigned, since ensureDefaults reads and writes through it.
        ensureDefaults();
    }

    /**
     * Returns null when the key is absent, for example after clear() and before ensureDefaults()
     * runs again.
     */
    public String getUsername() {
        return prefs != null ? prefs.getString(KEY_USERNAME, null) : null;
    }

    public String getAuthKey() {
        return prefs != null ? prefs.getString(KEY_AUTH_KEY, null) : null;
    }

    public String getEncryptKey() {
        return prefs != null ? prefs.getString(KEY_ENCRYPT_KEY, null) : null;
    }

    public String getAuthProtocol() {
        // Unlike the key getters, the protocol getters never return the absent-key null; a missing
        // entry yields SHA256 or AES.
        return prefs != null ? prefs.getString(KEY_AUTH_PROTOCOL, DEFAULT_AUTH_PROTOCOL) : DEFAULT_AUTH_PROTOCOL;
    }

    public String getEncryptProtocol() {
        return prefs != null ? prefs.getString(KEY_ENCRYPT_PROTOCOL, DEFAULT_ENCRYPT_PROTOCOL) : DEFAULT_ENCRYPT_PROTOCOL;
    }

    public void save(String username, String authKey, String encryptKey,
                     String authProtocol, String encryptProtocol) {
        if (prefs == null) {
            return;
        }

        // With SharedPreferences, putString with a null value removes that key, so save(null, ...)
        // leaves getUsername returning null.
        prefs.edit()
                .putString(KEY_USERNAME, username)
                .putString(KEY_AUTH_KEY, authKey)
                .putString(KEY_ENCRYPT_KEY, encryptKey)
                .putString(KEY_AUTH_PROTOCOL, authProtocol)
                .putString(KEY_ENCRYPT_PROTOCOL, encryptProtocol)
                .apply();
    }

    /**
     * Removes the defaults too; nothing here restores them until ensureDefaults is called again.
     */
    public void clear() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    public void ensureDefaults() {
        if (prefs == null) {
            return;
        }
        String currentUsername = prefs.getString(KEY_USERNAME, null);
        // A stored non-empty username leaves all other keys untouched, even if some of them are
        // missing. The two keys have no default: the user sets them on the SNMPv3 screen.
        if (currentUsername == null || currentUsername.isEmpty()) {
            // Both protocol keys are overwritten as well. For example, after save("", k1, k2,
            // "MD5", "DES"), this resets the protocols to SHA256 and AES.
            prefs.edit()
                    .putString(KEY_USERNAME, DEFAULT_USERNAME)
                    .putString(KEY_AUTH_PROTOCOL, DEFAULT_AUTH_PROTOCOL)
                    .putString(KEY_ENCRYPT_PROTOCOL, DEFAULT_ENCRYPT_PROTOCOL)
                    .apply();
        }
    }
}
