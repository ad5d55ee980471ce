/*
 * Decoder contract: handles says whether a source can be decoded under the options, and decode
 * builds a Resource for the given width and height.
 */
package image.load;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T data, int width, int height, Options options) throws IOException;

    boolean handles(T source, Options options) throws IOException;
}
