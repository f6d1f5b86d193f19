// Stand-in for androidx.security:security-crypto's MasterKeys (see EncryptedSharedPreferences here): the key
// lives in the device's keystore, so the alias the spec names is handed back as is.
package androidx.security.crypto;

import android.security.keystore.KeyGenParameterSpec;

public final class MasterKeys {
    private MasterKeys() {}

    public static String getOrCreate(KeyGenParameterSpec spec) {
        return spec.getKeystoreAlias();
    }
}
