package takephoto;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.ui.FaceBaseActivity;

/**
 * Base of the pages shown inside the face and OCR activities: inflates getLayoutID, then
 * initView; the host activity hands back presses and message boxes to it.
 */
public abstract class BaseFragment extends Fragment {
    public View mRootView;
    public Activity mOCRActivity;

    public abstract int getLayoutID();

    /** Finds the page's views once the layout is inflated. */
    public void initView() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mOCRActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutID(), container, false);
        initView();
        return mRootView;
    }

    public <T extends View> T findViewById(int id) {
        return mRootView != null ? mRootView.<T>findViewById(id) : null;
    }

    public FaceBaseActivity getOCRActivity() {
        return (FaceBaseActivity) mOCRActivity;
    }

    /** true when the page handled the back press. */
    public boolean onBackPressed() {
        return false;
    }

    /** true when the page showed the message box itself. */
    public boolean onMessageBoxShow(String title, String msg, String positive, String negative, String tag, IDTUICallBack.MessageBoxCallBack callBack) {
        return false;
    }

    public void onVerifyBegin() {
    }

    public void onVerifyEnd() {
    }
}
