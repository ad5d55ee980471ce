/*
 * Makes Gson reading tolerant one value at a time. For every type it wraps the adapter Gson would
 * otherwise use, and writes go through that adapter unchanged. When a read fails, the rest of the
 * bad JSON value is skipped and null is returned, so the whole document still parses. Because the
 * factory answers for all types, nested fields are wrapped too, and only the innermost value that
 * cannot be read is lost.
 */
package com.mellanix.net.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        // getDelegateAdapter skips this factory during lookup, so the adapter returned is the next
        // one in Gson's chain and not this wrapper again, which would recurse without end.
        final TypeAdapter delegate = gson.getDelegateAdapter(this, type);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                try {
                    // Example: "name":{"a":1} bound to a String field makes the delegate throw
                    // before it consumes anything. consumeAll then enters the object, skips the
                    // name a and the value 1, and closes it, and read returns null.
                    return (T) delegate.read(reader);
                } catch (Throwable e) {
                    consumeAll(reader);
                }
                return null;
            }

            private void consumeAll(JsonReader reader) throws IOException {
                if (reader.hasNext()) {
                    JsonToken peek = reader.peek();

                    if (peek == JsonToken.STRING) {
                        reader.nextString();
                    } else if (peek == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            consumeAll(reader);
                        }
                        reader.endArray();
                    } else if (peek == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            consumeAll(reader);
                        }
                        reader.endObject();
                    } else if (peek == JsonToken.END_ARRAY) {
                        reader.endArray();
                    } else if (peek == JsonToken.END_OBJECT) {
                        reader.endObject();
                    } else if (peek == JsonToken.NUMBER) {
                        // nextString takes any number literal as its text, so skipping never fails
                        // on decimals or on values beyond int or long range.
                        reader.nextString();  //必须要用nextString
                    } else if (peek == JsonToken.BOOLEAN) {
                        reader.nextBoolean();
                    } else if (peek == JsonToken.NAME) {
                        reader.nextName();
                        consumeAll(reader);
                    } else if (peek == JsonToken.NULL) {
                        reader.nextNull();
                    }
                }
            }
        };

    }
}
