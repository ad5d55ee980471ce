package storage;

/**
 * 加密偏好的读接口，与 {@link SecureStorage} 同一份数据。
 */
public interface EncryptedPreferences extends SecureStorage {
}
