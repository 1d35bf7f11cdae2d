package app.securestorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.crypto.EncryptedPreferences;

import java.security.GeneralSecurityException;

/** The secure-storage file: encrypted preferences whose keys carry this store's prefix. */
public class KeyValueStore {
    public final String prefix;
    private final Context context;
    private final String fileName;
    private SharedPreferences preferences;

    public KeyValueStore(Context context, String fileName, String prefix) {
        this.context = context;
        this.fileName = fileName;
        this.prefix = prefix;
    }

    /** The encrypted preferences, or null when they could not be made. */
    public synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            try {
                preferences = new EncryptedPreferences(context, fileName);
            } catch (GeneralSecurityException e) {
                Log.e("KeyValueStore", "Encrypted preferences unavailable", e);
            }
        }
        return preferences;
    }

    public String prefixedKey(String key) {
        return prefix + "_" + key;
    }
}
