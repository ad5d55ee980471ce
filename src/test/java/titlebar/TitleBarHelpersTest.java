/*
 * Checks the title bar helpers against a small view tree in which the bar sits one level down,
 * behind a plain text view. The anonymous page routes acquireTitleBar to findTitleBar on the root,
 * and findTitleBar to the helper, so the helpers reach the bar only through the page.
 */
package titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crypto.serialization.AesCmacParameterParser;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleBarHelpersTest {

    /** The bar nested in a page's layout is found and its left and right texts come from resources. */
    @Test
    public void findsNestedBarAndSetsItsTexts() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        LinearLayout inner = new LinearLayout(context);
        TitleBar bar = new TitleBar(context);
        // Adding the text view first makes the search step past a child that is not a bar and go
        // into the nested layout.
        root.addView(new TextView(context));
        root.addView(inner);
        inner.addView(bar);
        TitleBarAction page = new TitleBarAction() {
            @Override
            public TitleBar acquireTitleBar() {
                return findTitleBar(root);
            }

            @Override
            public TitleBar findTitleBar(View view) {
                return AesCmacParameterParser.findTitleBar(this, view);
            }
        };

        assertSame(bar, page.acquireTitleBar());
        AesCmacParameterParser.setLeftText(page, android.R.string.cancel);
        AesCmacParameterParser.setRightText(page, android.R.string.ok);
        assertEquals(context.getString(android.R.string.cancel), AesCmacParameterParser.getLeftText(page).toString());
        // The right text is read from the bar's own view, which shows setRightText wrote to the
        // bar that was found.
        assertEquals(context.getString(android.R.string.ok), bar.mRightView.getText().toString());
    }
}
