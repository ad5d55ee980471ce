/*
 * Feeds MaterialSkuView two MaterialInfo entries that differ only in unit and spec. It then clicks
 * one value per attribute row, as a user would, and checks that onSkuSelected receives the
 * matching entry. The option helper walks the view tree: child 0 of the view holds the rows, and
 * each row is a SkuItemLayout whose child 1 holds one TextView per value. The row indices used
 * here are unit, company, area, model and spec, in that order.
 */
package com.cn.tc.client.eetopin.custom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.callback.SkuSelectListener;
import com.cn.tc.client.eetopin.entity.MaterialAttr;
import com.cn.tc.client.eetopin.entity.MaterialInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Choosing one value in every row of the material picker names the matching material. */
@RunWith(RobolectricTestRunner.class)
public class MaterialSkuViewTest {

    /**
     * Only unit and spec vary between calls; the other three attributes share one value, so each
     * of those rows offers a single choice.
     */
    private static MaterialInfo sku(String unit, String spec) {
        MaterialInfo info = new MaterialInfo();
        info.setMaterialUnit(unit);
        info.setCompanyGeneralName("华润");
        info.setProduceArea("北京");
        info.setMaterialModel("A1");
        info.setMaterialSpec(spec);
        return info;
    }

    /**
     * Throws an AssertionError naming the value when no option shows that exact text, so a missing
     * value fails with a clear message rather than a null or cast error.
     */
    private static TextView option(MaterialSkuView view, int row, String value) {
        ViewGroup values = (ViewGroup) ((SkuItemLayout) ((ViewGroup) view.getChildAt(0)).getChildAt(row)).getChildAt(1);
        for (int i = 0; i < values.getChildCount(); i++) {
            if (((TextView) values.getChildAt(i)).getText().toString().equals(value)) {
                return (TextView) values.getChildAt(i);
            }
        }
        throw new AssertionError(value);
    }

    @Test
    public void choosingEveryRowNamesTheMatchingMaterial() {
        MaterialSkuView view = new MaterialSkuView(RuntimeEnvironment.getApplication());
        MaterialInfo box = sku("盒", "10ml"), bottle = sku("瓶", "20ml");
        final MaterialInfo[] chosen = {null};
        view.setListener(new SkuSelectListener() {
            public void onAttrSelected(MaterialAttr attr) { }
            public void onAttrUnselected(MaterialAttr attr) { }
            public void onSkuSelected(MaterialInfo sku) { chosen[0] = sku; }
        });
        view.setList(Arrays.asList(box, bottle));
        option(view, 0, "瓶").performClick();
        // Once 瓶 is chosen in the unit row, 10ml belongs only to the 盒 entry, so that option is
        // expected to be disabled.
        assertFalse(option(view, 4, "10ml").isEnabled());
        // Rows 1 to 3 each hold their single shared value; the empty string at index 0 only pads
        // the array so it can be indexed by row.
        for (int row = 1; row < 4; row++) {
            option(view, row, new String[]{"", "华润", "北京", "A1"}[row]).performClick();
        }
        option(view, 4, "20ml").performClick();
        // assertSame checks identity: the listener must receive the very object given to setList.
        assertSame(bottle, chosen[0]);
    }
}
