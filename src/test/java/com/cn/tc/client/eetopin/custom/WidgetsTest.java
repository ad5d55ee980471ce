/*
 * Each test builds one custom widget, either on the Robolectric application or on a set-up
 * Activity. It drives the widget as a caller or user would, then checks the callbacks, view state
 * or drawn pixels that result. The dialog tests locate messages and buttons through findText by
 * their exact text, so they need no ids from the dialog layouts. Animated and drawn widgets rely
 * on the paused main looper, or on native graphics mode, so that frames and pixels exist when they
 * are checked.
 */
package com.cn.tc.client.eetopin.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.entity.EquipmentReportDialog;
import com.cn.tc.client.eetopin.entity.Mine;
import com.cn.tc.client.eetopin.widget.RoundImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The dialogs, the password entry and the layouts that name the custom views. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Depth-first, pre-order search that returns the first TextView whose text matches exactly,
     * compared by characters through contentEquals; Buttons are TextViews, so they are found too;
     * it returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dialogButtonClickReachesItsListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at 0 so that a wrong button, or no callback at all, cannot equal BUTTON_POSITIVE
        // (-1).
        final int[] which = {0};
        CustomDialog dialog = new CustomDialog.AlertDialogBuilder(activity)
                .setTitle("提示").setMessage("是否清空消息")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> which[0] = w)
                .create();
        dialog.show();
        // The decor view is the root of the dialog's window, so the search covers the title,
        // message and buttons alike.
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findText(root, "是否清空消息"));
        UserTap.tap(findText(root, "确定"));
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        // Besides reaching the listener, the positive click must also dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passwordViewReportsAFullEntryOnce() {
        PasswordView view = new PasswordView(RuntimeEnvironment.getApplication());
        final List<String> complete = new ArrayList<>();
        final List<String> changes = new ArrayList<>();
        view.setInputCallBack(new PasswordView.PasswordInputCallback() {
            @Override
            public void onInputChanged(String password) {
                changes.add(password);
            }

            @Override
            public void onInputComplete(String password) {
                complete.add(password);
            }
        });
        // Five of the six cells are filled here, so a change is reported with "12345" and no
        // completion is reported yet.
        view.setText("12345");
        view.append("6");
        // A seventh character after six: the test expects the text to stay "123456" and completion
        // to be reported exactly once, not again for the extra append.
        view.append("7");
        assertEquals("123456", view.getText().toString());
        assertEquals(List.of("123456"), complete);
        // Only the first change report is pinned; later change reports are not checked.
        assertEquals("12345", changes.get(0));
    }

    /** A code entry set to 6 cells takes 6 characters and then reports them complete. */
    @Test
    public void linePasswordSetToSixCompletesAtSix() {
        LinePasswordView view = new LinePasswordView(RuntimeEnvironment.getApplication());
        final List<String> complete = new ArrayList<>();
        view.setTextChangedListener(new LinePasswordView.PasswordListener() {
            @Override
            public void onComplete(CharSequence text) {
                complete.add(text.toString());
            }

            @Override
            public void onChanged(CharSequence text) {
            }
        });
        // The length is set before any text, so the seven characters below are measured against
        // six cells.
        view.setMaxLength(6);
        // Seven characters arrive at once: the entry is expected to keep the first six and report
        // completion once with them.
        view.setText("1234567");
        assertEquals(List.of("123456"), complete);
    }

    /** Mines given again (a refreshed pool) replace the bubbles shown, and a bubble tapped reports its own mine. */
    @Test
    public void minesGivenAgainReplaceTheBubbles() {
        ShadowChoreographer.setPaused(true); // the bubbles bob forever: frames come only as the clock moves on
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HdcView hdc = new HdcView(activity);
        activity.setContentView(hdc);
        final List<String> picked = new ArrayList<>();
        hdc.setOnRemoveListener(new HdcView.RemoveListener() {
            @Override
            public void onRemove(TextView textView, Mine mine) {
                picked.add(mine.getSn());
            }

            @Override
            public void onFinished() {
            }
        });
        List<Mine> mines = new ArrayList<>();
        for (String sn : new String[] {"a", "b", "c"}) {
            // Each Mine is built from null and then given an sn; the sn is what onRemove reports,
            // so it identifies which bubble was tapped.
            mines.add(new Mine(null));
            mines.get(mines.size() - 1).setSn(sn);
        }
        hdc.setList(mines);
        // With the choreographer paused, advancing the main looper by 100 ms runs the posted work
        // and frames that add the bubbles; the same step after the second setList lets the
        // replacement settle before the children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        hdc.setList(mines.subList(2, 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only one child remains, so the bubbles from the first list are removed rather than kept
        // alongside the new one.
        assertEquals(1, hdc.getChildCount());
        hdc.getChildAt(0).performClick();
        assertEquals(List.of("c"), picked);
    }

    /** A rounded image with no image and no size yet (wrap content) draws nothing and does not crash. */
    @Test
    public void roundImageWithNoSizeDraws() {
        // Draws into a 1x1 bitmap canvas; there is no assertion, so the test passes when draw
        // returns without throwing.
        new RoundImageView(RuntimeEnvironment.getApplication())
                .draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    /** A ticket's dashed line, in a layout with no background set, is drawn across the ticket. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dashViewDrawsItsLine() {
        FrameLayout ticket = new FrameLayout(RuntimeEnvironment.getApplication());
        ticket.addView(new DashView(RuntimeEnvironment.getApplication()), 300, 40);
        ticket.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        ticket.layout(0, 0, 300, 40);
        Bitmap frame = Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode the draw really rasterizes into the bitmap, so the pixels
        // read below reflect what DashView painted.
        ticket.draw(new Canvas(frame));
        boolean drawn = false;
        // Rows 19 and 20 are the two middle rows of the 40-pixel height, so a centred line one or
        // two pixels thick is caught whichever row it falls on; any pixel with nonzero alpha in
        // either row counts.
        for (int x = 0; x < 300; x++) {
            drawn |= Color.alpha(frame.getPixel(x, 19)) > 0 || Color.alpha(frame.getPixel(x, 20)) > 0;
        }
        assertTrue("no dashed line across the middle", drawn);
    }

    @Test
    public void layoutsNamingTheCustomViewsInflate() {
        // Wraps the application in AppTheme so that theme attributes the layouts refer to resolve
        // during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        int[] layouts = {R.layout.activity_cunjicard, R.layout.chat_list_say_he_item, R.layout.chat_layout,
                R.layout.activity_cardpacket, R.layout.activity_chain_pwd, R.layout.item_coupon,
                R.layout.activity_cjorder_detail, R.layout.activity_all_hospital, R.layout.layout_card_ads,
                R.layout.layout_header_richbuy, R.layout.activity_paysetting, R.layout.personal_center_activity,
                R.layout.activity_bind_archive, R.layout.activity_signature, R.layout.activity_cardlist_homepage_2,
                R.layout.activity_pay_setting, R.layout.v2_mine_fragment, R.layout.activity_scanbase,
                R.layout.edit_new_mail_activity_layout};
        // Each layout is inflated with a null parent and must return a view without throwing,
        // which runs the constructors of the custom views it names.
        for (int layout : layouts) {
            assertNotNull(inflater.inflate(layout, null));
        }
    }
    @Test
    public void mailRecipientChipsWrapToANewLine() {
        PredicateLayout layout = new PredicateLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            android.widget.Button chip = new android.widget.Button(RuntimeEnvironment.getApplication());
            chip.setText("张三");
            layout.addView(chip);
        }
        View first = layout.getChildAt(0);
        // measure(0, 0) is UNSPECIFIED in both directions and gives the chip's natural size; all
        // three chips have the same text, so they share w and h.
        first.measure(0, 0);
        int w = first.getMeasuredWidth(), h = first.getMeasuredHeight();
        // A width of 2.5 chips fits two chips on the first line and wraps the third. For example,
        // with w = 100 the width is 250: chips sit at x 0 and 100, and the third at x 0, y h. A
        // height spec of 0 is UNSPECIFIED, so the layout picks its height, expected to be 2h,
        // which assumes no spacing between chips.
        layout.measure(View.MeasureSpec.makeMeasureSpec(w * 5 / 2, View.MeasureSpec.EXACTLY), 0);
        layout.layout(0, 0, w * 5 / 2, layout.getMeasuredHeight());
        assertEquals(2 * h, layout.getMeasuredHeight());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(h, layout.getChildAt(2).getTop());
    }

    @Test
    public void dialogFrameLayoutHoldsItsParts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a custom frame layout set, the title text must still appear somewhere in the shown
        // dialog.
        CustomDialog dialog = new CustomDialog.AlertDialogBuilder(activity).setTitle("阿莫西林")
                .setLayout(R.layout.layout_hostpital_dialog).setPositiveButton("确定", null).create();
        dialog.show();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "阿莫西林"));
    }

    /** A phone's screen, tall enough for the whole report form. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void equipReportSentTwiceKeepsOneRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EquipmentReportDialog dialog = new EquipmentReportDialog(activity);
        final List<Integer> rows = new ArrayList<>();
        // Records only the size of the items list handed to the callback on each confirm.
        dialog.setCallBackListener((a, b, c, d, e, f, items) -> rows.add(items.size()));
        // Shows and confirms the same dialog twice; the expected [1, 1] means the second confirm
        // must not include the first confirm's row, which would give 2.
        for (int i = 0; i < 2; i++) {
            dialog.show();
            UserTap.tap(dialog.findViewById(R.id.btn_OK));
        }
        assertEquals(List.of(1, 1), rows);
    }
}
