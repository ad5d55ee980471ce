package app.json.adapters;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;

/** Integer fields read leniently from the server's JSON: empty text is 0, decimals are cut to whole numbers. */
public class IntegerAdapterTest {

    @Test
    public void readsEmptyTextAsZeroAndTruncatesDecimals() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new IntegerAdapter()).create();
        List<Integer> values = gson.fromJson("[\"\", \"7.9\", 7.9, \"12\", null]", new TypeToken<List<Integer>>() {}.getType());
        assertEquals(java.util.Arrays.asList(0, 7, 7, 12, null), values);
    }
}
