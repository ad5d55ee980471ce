/*
 * Defines a minimal BaseFragment subclass whose network-load hook shows the inherited loading
 * dialog. The test attaches it to a bare FragmentActivity and checks that the dialog is already
 * showing once the transaction has committed. It passes only if the base fragment runs onNetLoad
 * while it is being attached and created, and only if loadingDialog exists by then.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.mellanix.base.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A fragment on the base fragment that shows its loading dialog while its first load runs, visible from the start. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Implements only what the base class requires: initView does nothing and the layout is a
     * stock platform row, so the dialog is the only effect the test can observe.
     */
    public static class LoadingFragment extends BaseFragment {
        @Override
        public void initView() {
        }

        @Override
        public void onNetLoad() {
            // Showing the dialog here is how the test tells that the first load ran.
            loadingDialog.show();
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void firstLoadShowsTheLoadingDialog() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingFragment page = new LoadingFragment();
        // commitNow runs the transaction synchronously, so the fragment's lifecycle callbacks have
        // finished before the assertion; a plain commit would leave them queued.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.loadingDialog.isShowing());
    }
}
