/*
 * Wraps a private SharedPreferences file so that values are stored as AES-256-GCM ciphertext while
 * names stay plain. The constructor loads the key from a companion "_key" file, or creates it,
 * before any read or write. Getters decrypt each stored value when it is read. The editor queues
 * changes and encrypts them only when commit or apply builds the backing edit. Only strings are
 * supported: the typed getters and putters throw UnsupportedOperationException.
 */
package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String preferences encrypted with AES-256-GCM under a key this class generates and keeps in its own
 * private key file. Keys stay readable; each value is stored as Base64(iv || ciphertext).
 */
public class EncryptedPreferences implements SharedPreferences {
    /**
     * The entry in the companion file that holds the Base64 key bytes.
     */
    private static final String KEY_NAME = "aes_gcm_key";
    /**
     * Every stored value starts with this many IV bytes, and decrypt reads them back from the same
     * position.
     */
    private static final int IV_BYTES = 12;

    private final SharedPreferences backing;
    private final SecretKey key;
    /**
     * Used both for key generation and for every per-value IV.
     */
    private final SecureRandom random = new SecureRandom();

    public EncryptedPreferences(Context context, String fileName) throws GeneralSecurityException {
        backing = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The key lives in a separate file, so backing.getAll never returns it among the encrypted
        // values.
        SharedPreferences keyFile = context.getSharedPreferences(fileName + "_key", Context.MODE_PRIVATE);
        String stored = keyFile.getString(KEY_NAME, null);
        if (stored == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, random);
            key = generator.generateKey();
            // commit is synchronous, so the key is on disk before the constructor returns and a
            // later instance reads the same key.
            keyFile.edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        } else {
            // The AES key size follows from the length of the stored bytes.
            key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
    }

    String encrypt(String plain) {
        try {
            // A fresh random IV on every call means the same text stored twice gives different
            // stored strings.
            byte[] iv = new byte[IV_BYTES];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            // The output has the 16-byte tag appended: "abc" gives 19 bytes, 31 bytes with the IV,
            // and 44 Base64 characters.
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_BYTES + body.length];
            System.arraycopy(iv, 0, out, 0, IV_BYTES);
            System.arraycopy(body, 0, out, IV_BYTES, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not encrypt value", e);
        }
    }

    String decrypt(String stored) {
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 decoded bytes are the IV; the rest is the ciphertext followed by the
            // tag.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_BYTES));
            // doFinal checks the tag, so altered data or a different key throws, and that is
            // rethrown as IllegalStateException.
            return new String(cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not decrypt value", e);
        }
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> e : backing.getAll().entrySet()) {
            // Every backing value is cast to String and decrypted, so any value not written by
            // this class makes getAll throw.
            all.put(e.getKey(), decrypt((String) e.getValue()));
        }
        return all;
    }

    @Override
    public String getString(String name, String defValue) {
        // A null default lets an absent name return defValue without trying to decrypt anything.
        String stored = backing.getString(name, null);
        return stored == null ? defValue : decrypt(stored);
    }

    @Override
    public boolean contains(String name) {
        // Names are stored unencrypted, so the lookup goes straight to backing.
        return backing.contains(name);
    }

    @Override
    public Editor edit() {
        return new EncryptedEditor();
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        throw new UnsupportedOperationException("Only strings are stored");
    }

    @Override
    public int getInt(String name, int defValue) {
        throw new UnsupportedOperationException("Only strings are stored");
    }

    @Override
    public long getLong(String name, long defValue) {
        throw new UnsupportedOperationException("Only strings are stored");
    }

    @Override
    public float getFloat(String name, float defValue) {
        throw new UnsupportedOperationException("Only strings are stored");
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        throw new UnsupportedOperationException("Only strings are stored");
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners are registered on backing, so callbacks receive the backing preferences, whose
        // values are still ciphertext.
        backing.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        backing.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** Collects the changes and writes them, encrypted, in one backing edit. */
    private final class EncryptedEditor implements Editor {
        /**
         * Changes are kept in call order and replayed in that order, so a later change to the same
         * name wins.
         */
        private final List<String[]> changes = new ArrayList<>();
        private boolean clear;

        @Override
        public Editor putString(String name, String value) {
            // A null value is recorded the same way as remove, so it deletes the name.
            changes.add(new String[] {name, value});
            return this;
        }

        @Override
        public Editor remove(String name) {
            changes.add(new String[] {name, null});
            return this;
        }

        @Override
        public Editor clear() {
            clear = true;
            return this;
        }

        private Editor write() {
            Editor editor = backing.edit();
            // clear is applied before the queued changes whatever the call order, so a put made
            // after clear still survives.
            if (clear) {
                editor.clear();
            }
            // The list is not emptied, so committing the same editor again rewrites every change
            // with new IVs.
            for (String[] change : changes) {
                if (change[1] == null) {
                    editor.remove(change[0]);
                } else {
                    // Encryption happens here, at commit or apply time, not when putString is
                    // called.
                    editor.putString(change[0], encrypt(change[1]));
                }
            }
            return editor;
        }

        @Override
        public boolean commit() {
            return write().commit();
        }

        @Override
        public void apply() {
            write().apply();
        }

        @Override
        public Editor putStringSet(String name, Set<String> values) {
            throw new UnsupportedOperationException("Only strings are stored");
        }

        @Override
        public Editor putInt(String name, int value) {
            throw new UnsupportedOperationException("Only strings are stored");
        }

        @Override
        public Editor putLong(String name, long value) {
            throw new UnsupportedOperationException("Only strings are stored");
        }

        @Override
        public Editor putFloat(String name, float value) {
            throw new UnsupportedOperationException("Only strings are stored");
        }

        @Override
        public Editor putBoolean(String name, boolean value) {
            throw new UnsupportedOperationException("Only strings are stored");
        }
    }
}
