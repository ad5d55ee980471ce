/*
 * Face scan page that hosts one scan fragment in a full-screen container and forwards each
 * lifecycle event to a controller loaded by class name. onCreate adds the fragment first, then
 * creates the controller. If either is missing, the session is reported as Z7001 and the page
 * finishes. The controller gets onCreate once and onViewAttach once on the first onStart, because
 * the fragment's views only exist by then. After that it gets every start, resume, pause, stop,
 * destroy, activity result and back press, with each forward skipped while the controller is null.
 */
package com.veldavan.face.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.cydalia.DocConfigHolder;
import app.face.FaceLifecycle;

import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.ui.toyger.FaceScanFragment;
import com.veldavan.loading.BasePermissionActivity;

import sdk.SdkContext;

/**
 * The face scan page (portrait): hosts the session's face-scan fragment (an IDTFragment) and hands
 * the page's lifecycle to the scan controller that drives it.
 */
public class ToygerPortActivity extends FaceBaseActivity {
    /** The controller of the scan, found by name like the other steps of the flow. */
    static final String CONTROLLER_CLASS = "app.face.FaceScanController";

    public FrameLayout containerLayout;
    public IDTFragment mBizFragment;
    public FaceLifecycle mController;
    /**
     * Makes onViewAttach run only on the first onStart, although onStart runs again each time the
     * page returns to view.
     */
    private boolean viewAttached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecordService.getInstance().recordEvent(2, "lifeCycle", "ToygerActivity", "onCreate");
        FrameLayout container = new FrameLayout(this);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The container id is part of the fragment tag, so a recreated page finds its fragment.
        container.setId(android.R.id.primary);
        containerLayout = container;
        setContentView(container);

        // The fragment must exist before the controller's onCreate, which receives it.
        mBizFragment = addFaceFragment(container.getId());
        mController = createController();
        // Returning here skips the controller's onCreate; the later lifecycle methods check
        // mController for null, so nothing is forwarded.
        if (mBizFragment == null || mController == null) {
            SdkContext.getInstance().notifyResult("Z7001", null);
            finish();
            return;
        }
        mController.onCreate(mBizFragment, this);
    }

    /** Adds (or reattaches) the configured face-scan fragment, else the SDK's own; null when it is no IDTFragment. */
    private IDTFragment addFaceFragment(int viewId) {
        Class<? extends Fragment> clazz = DocConfigHolder.getInstance().livenessFragmentClass;
        if (clazz == null) {
            clazz = FaceScanFragment.class;
        }
        Fragment fragment = null;
        try {
            // For example "ToygerLandActivity:" plus the id for the landscape page, so the two
            // pages' tags differ.
            String tag = getClass().getSimpleName() + ":" + viewId;
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // After recreation the fragment manager has restored the fragment under this tag, so
            // it is reattached instead of a second one being created.
            fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                ft.attach(fragment);
            } else {
                // Needs a public no-argument constructor; any failure is caught and recorded, and
                // the null fragment then fails the IDTFragment check.
                fragment = clazz.newInstance();
                fragment.setArguments(BasePermissionActivity.buildArguments(getIntent()));
                ft.replace(viewId, fragment, tag);
            }
            // The commit runs later, so the fragment's views are not yet created when onCreate
            // goes on to the controller.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
        }
        // A fragment of another type is still added, but null is returned and the page finishes.
        if (fragment instanceof IDTFragment) {
            return (IDTFragment) fragment;
        }
        RecordService.getInstance().recordEvent(2, "ToygerActivityInit", "msg", "Invalid Clz");
        return null;
    }

    private FaceLifecycle createController() {
        try {
            // Catching Throwable also covers a missing class, a class that is not a FaceLifecycle,
            // and linkage errors.
            return (FaceLifecycle) Class.forName(CONTROLLER_CLASS).newInstance();
        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
            return null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mController == null) {
            return;
        }
        // The fragment's views (camera and light containers) exist once the page has started.
        if (!viewAttached) {
            viewAttached = true;
            mController.onViewAttach(mBizFragment, this);
        }
        // The controller always gets onViewAttach before its first onStart.
        mController.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mController != null) {
            mController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mController != null) {
            mController.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mController != null) {
            mController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecordService.getInstance().recordEvent(2, "lifeCycle", "ToygerActivity", "onDestroy");
        if (mController != null) {
            mController.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mController != null) {
            mController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The controller gets the back key first; the default back runs only when it returns false
        // or is absent.
        if (mController == null || !mController.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
