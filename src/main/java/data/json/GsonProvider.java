/*
 * Builds and caches one shared Gson instance. getGson creates it on first use with double-checked
 * locking over the volatile field. newGsonBuilder assembles a fresh builder: the cache object as
 * object-to-number strategy, fixed factories for strings, primitives with their boxed types,
 * BigDecimal, constructor-based and reflective binding that share one ConstructorFactory, and
 * org.json objects and arrays, then every factory found in adapterFactories. The static maps and
 * lists are read only when a builder is made, so entries added after the first getGson do not
 * change the cached instance.
 */
package data.json;

import app.misc.AppHelper;

import app.json.adapters.BigDecimalAdapter;
import app.json.adapters.BooleanAdapter;
import app.json.adapters.DoubleAdapter;
import app.json.adapters.FloatAdapter;
import app.json.adapters.IntegerAdapter;
import app.json.adapters.JsonArrayAdapter;
import app.json.adapters.JsonObjectAdapter;
import app.json.adapters.LongAdapter;
import app.json.adapters.StringAdapter;
import app.verify.VerifyFlowBridge;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;

import constructors.ConstructorFactory;

import factories.ConstructorAdapterFactory;
import factories.ConstructorTypeFactory;
import factories.FactoryDefaults;
import factories.PrimitiveTypeFactory;
import factories.SingleTypeFactory;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import reflection.ReflectiveFactory;

public final class GsonProvider {
    /**
     * volatile lets the unlocked first check in getGson see a fully built instance once another
     * thread has assigned it.
     */
    public static volatile Gson gson;
    public static AppHelper configurator = null;
    /**
     * Handed to each new ConstructorFactory, together with jsonAdapterFactories, every time
     * newGsonBuilder runs.
     */
    public static final HashMap<Type, TypeAdapter<?>> typeAdapters = new HashMap<>(0);
    /**
     * Caller-supplied factories, registered after all built-in ones; they must be added before the
     * first getGson call to reach the cached instance.
     */
    public static final ArrayList adapterFactories = new ArrayList();
    public static final ArrayList jsonAdapterFactories = new ArrayList();
    public static final VerifyFlowBridge cache = new VerifyFlowBridge(24);

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                // Checked again under the lock so two threads that both saw null build only one
                // instance.
                if (gson == null) {
                    GsonBuilder newGsonBuilder = newGsonBuilder();
                    gson = newGsonBuilder.create();
                }
            }
        }
        return gson;
    }

    public static GsonBuilder newGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        ConstructorFactory constructorFactory = new ConstructorFactory(typeAdapters, jsonAdapterFactories);
        VerifyFlowBridge verifyFlowBridge = cache;
        if (verifyFlowBridge != null) {
            builder.setObjectToNumberStrategy(verifyFlowBridge);
        }
        StringAdapter stringAdapter = new StringAdapter();
        // Touches the preset factory; the value itself is not used.
        SingleTypeFactory defaultFactory = FactoryDefaults.defaultFactory;
        SingleTypeFactory stringFactory = new SingleTypeFactory(String.class, stringAdapter);
        builder.registerTypeAdapterFactory(stringFactory);
        // Each PrimitiveTypeFactory gets the primitive and the boxed class, so one adapter serves
        // both int and Integer fields, for example.
        builder.registerTypeAdapterFactory(new PrimitiveTypeFactory(boolean.class, Boolean.class, new BooleanAdapter()));
        builder.registerTypeAdapterFactory(new PrimitiveTypeFactory(int.class, Integer.class, new IntegerAdapter()));
        builder.registerTypeAdapterFactory(new PrimitiveTypeFactory(long.class, Long.class, new LongAdapter()));
        builder.registerTypeAdapterFactory(new PrimitiveTypeFactory(float.class, Float.class, new FloatAdapter()));
        builder.registerTypeAdapterFactory(new PrimitiveTypeFactory(double.class, Double.class, new DoubleAdapter()));
        builder.registerTypeAdapterFactory(new SingleTypeFactory(BigDecimal.class, new BigDecimalAdapter()));
        builder.registerTypeAdapterFactory(new ConstructorAdapterFactory(constructorFactory, 2));
        // The reflective factory shares constructorFactory with the two constructor-based
        // factories and keeps Java field names unchanged through IDENTITY naming.
        builder.registerTypeAdapterFactory(new ReflectiveFactory(constructorFactory, FieldNamingPolicy.IDENTITY, Excluder.DEFAULT));
        builder.registerTypeAdapterFactory(new ConstructorTypeFactory(constructorFactory, 1));
        builder.registerTypeAdapterFactory(new SingleTypeFactory(JSONObject.class, new JsonObjectAdapter()));
        builder.registerTypeAdapterFactory(new SingleTypeFactory(JSONArray.class, new JsonArrayAdapter()));
        Iterator it = adapterFactories.iterator();
        while (it.hasNext()) {
            TypeAdapterFactory factory = (TypeAdapterFactory) it.next();
            // A null entry in adapterFactories throws NullPointerException here, so neither the
            // builder nor the shared Gson gets built.
            Objects.requireNonNull(factory);
            builder.registerTypeAdapterFactory(factory);
        }
        return builder;
    }
}
