package com.cn.tc.client.eetopin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric loads the resources that aapt2 merged, with the ids that the code's tables pin. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedIdKeepsTheValueOfTheCodesTable() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(app.resources.ResourceIds.ALT, R.id.ALT);
        assertEquals("ALT", context.getResources().getResourceEntryName(app.resources.ResourceIds.ALT));
    }
}
