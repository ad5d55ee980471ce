// Stand-in for EasyHttp's EasyUtils as RequestBuilder calls it, under the name the code gives it.
package app.http;

import android.os.Handler;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Reflection helpers for turning an API object's fields into parameters. */
public final class HttpUtils {

    /** The main-thread handler */
    public static final Handler HANDLER = http.CallHandler.handler;

    /** The fields of each API class, from the topmost superclass down */
    public static final ConcurrentHashMap<Class<?>, List<Field>> FIELD_CACHE = new ConcurrentHashMap<>();

    private HttpUtils() {
    }

    /** Static and transient fields are no parameters */
    public static boolean shouldSkip(Field field) {
        int mod = field.getModifiers();
        return Modifier.isStatic(mod) || Modifier.isTransient(mod);
    }

    /** Whether a value of this type goes into a multipart body: a file, body or part */
    public static boolean isFormObject(Type type) {
        if (!(type instanceof Class)) {
            return false;
        }
        Class<?> cls = (Class<?>) type;
        return File.class.isAssignableFrom(cls) || RequestBody.class.isAssignableFrom(cls) || MultipartBody.Part.class.isAssignableFrom(cls);
    }

    /** The index-th type argument of the field's declared type, or null when it has none */
    public static Type getGenericType(Field field, int index) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return null;
    }
}
