package storage;

/**
 * SecurePrefs 暴露给调用方的偏好对象：可当作 SharedPreferences、SecureStorage、EncryptedPreferences 读取。
 */
public interface SecurePreferences extends EncryptedPreferences {
}
