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

import com.google.gson.c0_2;
import com.google.gson.internal.g_2;
import com.google.gson.j_2;
import com.google.gson.k_2;
import com.google.gson.l_2;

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

/**
 * Keeps one Gson instance for the whole process, built lazily from the static registries below.
 */
public final class GsonProvider {
    /**
     * Volatile so that a thread skipping the lock never sees a partly built instance.
     */
    public static volatile j_2 gson;
    public static AppHelper configurator = null;
    /**
     * These registries must be filled before the first getGson call. The cached instance never
     * sees later changes, and only fresh newGsonBuilder calls pick them up.
     */
    public static final HashMap<Type, l_2<?>> typeAdapters = new HashMap<>(0);
    public static final ArrayList adapterFactories = new ArrayList();
    public static final ArrayList jsonAdapterFactories = new ArrayList();
    public static final VerifyFlowBridge cache = new VerifyFlowBridge(24);

    public static j_2 getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                // Checked again under the lock so that only one thread builds the instance.
                if (gson == null) {
                    k_2 newGsonBuilder = newGsonBuilder();
                    gson = newGsonBuilder.a();
                }
            }
        }
        return gson;
    }

    public static k_2 newGsonBuilder() {
        k_2 builder = new k_2();
        // One constructor factory is shared by the three constructor and reflective factories
        // added below.
        ConstructorFactory constructorFactory = new ConstructorFactory(typeAdapters, jsonAdapterFactories);
        VerifyFlowBridge verifyFlowBridge = cache;
        if (verifyFlowBridge != null) {
            builder.l = verifyFlowBridge;
        }
        StringAdapter stringAdapter = new StringAdapter();
        // Touches the preset factory; the value itself is not used.
        SingleTypeFactory defaultFactory = FactoryDefaults.defaultFactory;
        SingleTypeFactory stringFactory = new SingleTypeFactory(String.class, stringAdapter);
        ArrayList arrayList = builder.e;
        // Factories are appended in this order. Externally registered factories always come after
        // the built-in ones.
        arrayList.add(stringFactory);
        arrayList.add(new PrimitiveTypeFactory(boolean.class, Boolean.class, new BooleanAdapter()));
        arrayList.add(new PrimitiveTypeFactory(int.class, Integer.class, new IntegerAdapter()));
        arrayList.add(new PrimitiveTypeFactory(long.class, Long.class, new LongAdapter()));
        arrayList.add(new PrimitiveTypeFactory(float.class, Float.class, new FloatAdapter()));
        arrayList.add(new PrimitiveTypeFactory(double.class, Double.class, new DoubleAdapter()));
        arrayList.add(new SingleTypeFactory(BigDecimal.class, new BigDecimalAdapter()));
        arrayList.add(new ConstructorAdapterFactory(constructorFactory, 2));
        arrayList.add(new ReflectiveFactory(constructorFactory, com.google.gson.b_2.IDENTITY, g_2.c));
        arrayList.add(new ConstructorTypeFactory(constructorFactory, 1));
        arrayList.add(new SingleTypeFactory(JSONObject.class, new JsonObjectAdapter()));
        arrayList.add(new SingleTypeFactory(JSONArray.class, new JsonArrayAdapter()));
        Iterator it = adapterFactories.iterator();
        while (it.hasNext()) {
            c0_2 factory = (c0_2) it.next();
            // A null entry in adapterFactories throws NullPointerException here, when the builder
            // is created.
            Objects.requireNonNull(factory);
            arrayList.add(factory);
        }
        return builder;
    }
}
