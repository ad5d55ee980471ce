/*
 * Transforms a resource toward an output size and, as a Key2, contributes to disk cache keys.
 */
package image.load;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> extends Key2 {
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);

}
