/*
 * The signed-in state in the npchat preferences: the token, encrypted with the app's AES key as
 * "iv:ciphertext" in Base64, the PIN hash with its salt and failure count, the fingerprint choice
 * and the saved email.
 */
package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class TokenStore {
    // Application context that keeps the key; set by the first store.
    public static Context appContext;
    public final SharedPreferences prefs;

    public TokenStore(Context context, int mode) {
        appContext = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("npchat", mode);
    }

    public final String getToken() {
        String stored = prefs.getString("token", null);
        if (stored == null) {
            return null;
        }
        try {
            return decode(stored);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    // Ends the signed-in state; the email stays for the email screen.
    public final void clear() {
        prefs.edit().remove("token").remove("pin").remove("pin_salt").remove("pin_fails").remove("bio").apply();
    }

    // One AES key, made on first use and kept in the app's own preferences.
    public static synchronized SecretKey getSecretKey() throws GeneralSecurityException {
        SharedPreferences keyPrefs = appContext.getSharedPreferences("npchat_key", Context.MODE_PRIVATE);
        String stored = keyPrefs.getString("key", null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, 2), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        keyPrefs.edit().putString("key", Base64.encodeToString(key.getEncoded(), 2)).commit();
        return key;
    }

    public static byte[] hashPin(String pin, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), salt, 10000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

    public static String decode(String stored) throws GeneralSecurityException {
        int colon = stored.indexOf(':');
        byte[] iv = Base64.decode(stored.substring(0, colon), 2);
        byte[] encrypted = Base64.decode(stored.substring(colon + 1), 2);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new GCMParameterSpec(128, iv));
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }
}
