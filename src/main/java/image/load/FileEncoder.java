/*
 * Writes a value of type T to a file under the given options and returns whether it succeeded.
 */
package image.load;

import java.io.File;

public interface FileEncoder<T> {
    boolean encode(T data, File file, Options options);
}
