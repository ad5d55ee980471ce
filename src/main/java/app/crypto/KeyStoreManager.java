package app.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyStoreManager {
	public static KeyStoreManager instance;
	public final KeyStore keyStore;

	/**
	 * Loads the keystore once; a load failure is rethrown unchecked, so getInstance throws too.
	 */
	public KeyStoreManager() {
		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
		} catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Gets instance.
	 *
	 * @return the instance
	 */
	public static KeyStoreManager getInstance() {
		// Lazily created on first use and reused afterwards.
		if (instance == null) {
			instance = new KeyStoreManager();
		}
		return instance;
	}

	/**
	 * Gets or creates the AES secret key stored under the given id.
	 *
	 * @param keyId the key id
	 * @return the secret key; a failure is rethrown unchecked
	 */
	public final SecretKey getOrCreateSecretKey(final String keyId) {
		try {
			// Reuses an existing secret entry; otherwise generates a new AES key. Any failure is
			// logged and rethrown unchecked.
			final String keyAlias = "aes_key_" + keyId;
			var entry = keyStore.getEntry(keyAlias,
					null);
			if (entry instanceof KeyStore.SecretKeyEntry) {
				return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
			}
			final var keyGenerator =
					KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
							"AndroidKeyStore");
			// GCM without padding must match the transformation in KeystoreCipher.getCipher, or
			// cipher init fails.
			keyGenerator.init(
					new KeyGenParameterSpec.Builder(keyAlias,
							KeyProperties.PURPOSE_ENCRYPT |
									KeyProperties.PURPOSE_DECRYPT)
							.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
							.setEncryptionPaddings(
									KeyProperties.ENCRYPTION_PADDING_NONE)
							.build());
			return keyGenerator.generateKey();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

}
