/*
 * Encrypts bytes with AES-GCM under an Android keystore key that KeyStoreManager finds or creates
 * for an id, and stores the result as the text "Base64(IV)::Base64(ciphertext)"; decrypt splits
 * that text and reverses the steps. It also builds PEM certificate requests signed with
 * SM3withSM2, parses EC public keys from PEM keys or X.509 certificates, and left-pads strings
 * with zeros. The static block registers the Bouncy Castle provider that the "BC" lookups in
 * createCsr and parsePublicKey rely on.
 */
package app.crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

/**
 * AES/GCM encryption with Android keystore keys, CSR generation and public key parsing.
 */
public final class KeystoreCipher {

	public static final int DEFAULT_FLAGS = Base64.DEFAULT;

	static {
		// Registers the provider only when none named "BC" is present, so a second registration is
		// not attempted.
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	/**
	 * Returns null for an empty string or for text that does not split into exactly two parts; a
	 * null argument throws NullPointerException at isEmpty.
	 */
	public static byte[] decrypt(final String ciphertext, final String keyAlias)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		if (ciphertext.isEmpty()) {
			return null;
		}
		final var key = KeyStoreManager.getInstance().getOrCreateSecretKey(keyAlias);
		// Base64 output contains no colons, so valid text splits into exactly two parts; a third
		// "::" gives three parts and null.
		final var parts = ciphertext.split("::");
		if (parts.length == 2) {
			final var iv = Base64.decode(parts[0], Base64.NO_WRAP);
			final var ctext = Base64.decode(parts[1], Base64.NO_WRAP);
			final var cipher = getCipher();
			// The 128-bit tag length has to match the tag that encrypt appended, or doFinal
			// rejects the data.
			var spec = new GCMParameterSpec(128, iv);
			cipher.init(Cipher.DECRYPT_MODE, key, spec);
			// GCM checks the tag here, so changed data or a different key ends in a
			// BadPaddingException subclass instead of wrong plaintext.
			return cipher.doFinal(ctext);
		}
		return null;
	}

	public static String encrypt(final String keyAlias, final byte[] plaintext)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		var cipher = getCipher();
		var key = KeyStoreManager.getInstance().getOrCreateSecretKey(keyAlias);
		try {
			// Initialising without parameters lets the cipher choose a fresh random IV, which is
			// read back below.
			cipher.init(Cipher.ENCRYPT_MODE, key);
		} catch (Exception ex) {
			// The stored key is unusable: delete it and create a new one
			var keyStoreManager = KeyStoreManager.getInstance();
			// Rebuilds the alias with the same "aes_key_" prefix that KeyStoreManager uses, so the
			// deleted entry is the one it returns; the two prefixes must stay equal.
			final String alias = "aes_key_" + keyAlias;
			KeyStore keyStore = keyStoreManager.keyStore;
			if (alias != null) {
				try {
					if (keyStore.containsAlias(alias)) {
						keyStore.deleteEntry(alias);
					}
				} catch (Exception deleteEx) {
					deleteEx.printStackTrace();
				}
			}
			// If this second init also fails, the exception reaches the caller. Text encrypted
			// under the deleted key can no longer be decrypted.
			key = KeyStoreManager.getInstance().getOrCreateSecretKey(keyAlias);
			cipher = getCipher();
			cipher.init(Cipher.ENCRYPT_MODE, key);
		}

		// The IV must be read after init and saved with the output, because decrypt needs it to
		// rebuild the GCMParameterSpec.
		final var iv = cipher.getIV();
		final var ctext = cipher.doFinal(plaintext);
		// For example, a 12-byte IV becomes 16 Base64 characters, then "::", then the ciphertext
		// with its tag.
		return Base64.encodeToString(iv, Base64.NO_WRAP) + "::"
				+ Base64.encodeToString(ctext, Base64.NO_WRAP);
	}

	/**
	 * Generate csr pem.
	 *
	 * @param unsignedKey the key pair to certify
	 * @return the pem
	 */
	public static String createCsr(final KeyPair unsignedKey)
			throws IOException, OperatorCreationException {
		final var pair = unsignedKey;
		final var privateKey = pair.getPrivate();
		final var publicKey = pair.getPublic();
		final var subject =
				new X500Name("CN=Sample,OU=R&D,O=SampleCorp,C=CN");
		final var builder =
				new JcaPKCS10CertificationRequestBuilder(subject, publicKey);
		// Signing with SM3withSM2 through BC needs an SM2 (EC) private key; other key types fail
		// when the signer is built.
		final var signer =
				new JcaContentSignerBuilder("SM3withSM2").setProvider("BC")
						.build(privateKey);
		final PKCS10CertificationRequest pkcs10 =
				builder.build(signer);
		// The MIME encoder writes 64-character lines joined by "\n" with no final separator, so
		// the footer needs its own leading newline.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			final var csr = pkcs10.getEncoded();
			return "-----BEGIN CERTIFICATE REQUEST-----\n" +
					MimeEncoders.mimeEncoder(new byte[]{0x0a}).encodeToString(csr) +
					"\n-----END CERTIFICATE REQUEST-----";
		} else {
			final var csr = pkcs10.getEncoded();
			final var stringWriter = new StringWriter();
			try (var pemWriter = new PemWriter(stringWriter)) {
				pemWriter.writeObject(new PemObject("CERTIFICATE REQUEST", csr));
			}
			return stringWriter.toString();
		}
	}

	/**
	 * Tries the provider named AndroidKeyStoreBCWorkaround first; when it is absent, the platform
	 * picks any AES/GCM provider.
	 */
	public static Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
		try {
			return Cipher.getInstance("AES/GCM/NoPadding", "AndroidKeyStoreBCWorkaround");
		} catch (NoSuchProviderException ex) {
			ex.printStackTrace();
			return Cipher.getInstance("AES/GCM/NoPadding");
		}
	}

	public static PublicKey parsePublicKey(final String found) {
		if (found != null && !found.isEmpty()) {
			try {
				// Text holding a certificate header is parsed as an X.509 certificate, and only
				// its public key is returned.
				if (found.contains("BEGIN CERTIFICATE")) {
					final var cf = CertificateFactory.getInstance("X.509", "BC");
					final var bais = new ByteArrayInputStream(found.getBytes());
					final var certificate = (X509Certificate) cf.generateCertificate(bais);
					return certificate.getPublicKey();
				} else {
					// Removes the PUBLIC KEY markers and all whitespace, leaving Base64 of a DER
					// SubjectPublicKeyInfo. Bad Base64 throws IllegalArgumentException, which the
					// catch below does not wrap.
					String publicKeyPEM = found
							.replace("-----BEGIN PUBLIC KEY-----", "")
							.replace("-----END PUBLIC KEY-----", "")
							.replaceAll("\\s", "");
					byte[] decoded;
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
						decoded = java.util.Base64.getDecoder().decode(publicKeyPEM);
					} else {
						decoded = Base64.decode(publicKeyPEM, Base64.DEFAULT);
					}
					final var kf = KeyFactory.getInstance("EC", "BC");
					final var keySpec = new X509EncodedKeySpec(decoded);
					return kf.generatePublic(keySpec);
				}
			} catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidKeySpecException |
					CertificateException ex) {
				throw new RuntimeException(ex);
			}
		}
		return null;
	}

	/**
	 * Left-pads to 64 characters with '0', so "abc" becomes 61 zeros followed by "abc". A null
	 * string gives 64 zeros, and strings of 64 or more characters come back unchanged, not cut.
	 */
	public static String padWithZeros(String str) {
		if (str == null) {
			str = "";
		}
		final var sb = new StringBuilder();
		if (str.length() < 64) {
			for (int index = 0; index < 64 - str.length(); index++) {
				sb.append('0');
			}
			sb.append(str);
			return sb.toString();
		} else {
			return str;
		}
	}

}
