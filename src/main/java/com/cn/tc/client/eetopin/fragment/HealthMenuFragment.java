/*
 * Side menu that shows the user's name and picture and offers an account entry and a back entry.
 * The name and picture are filled only when an ACTION_UPDATE_USER broadcast carries an account.
 * The view is inflated once and reused on later onCreateView calls, while the receiver is
 * registered on each inflation and unregistered in onDestroyView. The account entry opens
 * BindManagerActivity for a result; a RESULT_OK return opens the login screen and finishes the
 * host activity.
 */
package com.cn.tc.client.eetopin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.BindManagerActivity;
import com.cn.tc.client.eetopin.activity.TCLoginActivity;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.image.ImageLoader2;

public class HealthMenuFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageView doctorImage;
    private TextView doctorName;
    private LinearLayout accountLayout;
    private LinearLayout backLayout;

    /**
     * Captured on the first inflation and used both to register and to unregister updateReceiver.
     */
    private Context context;
    /**
     * Last account received by broadcast; it stays null until a broadcast carries one.
     */
    private ScmAccountInfo accountInfo;

    private void openBindManager() {
        Intent intent = new Intent(getActivity(), BindManagerActivity.class);
        // Request code 100 is the code onActivityResult checks for.
        startActivityForResult(intent, 100);
    }

    /**
     * Does nothing; the displayed data arrives only through updateReceiver.
     */
    private void initData() {
    }

    private void initViews(View view) {
        doctorImage = (ImageView) view.findViewById(R.id.img_doctor);
        doctorName = (TextView) view.findViewById(R.id.tv_doctorName);
        accountLayout = view.findViewById(R.id.ll_account);
        backLayout = view.findViewById(R.id.ll_back);

        accountLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // A reused view is detached from its old parent first, since a view that already has a
            // parent cannot be attached to the new container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Views and context are set up only on the first inflation. The same context is used
            // to unregister, since a receiver must be unregistered through the Context that
            // registered it.
            context = getActivity();
            rootView = inflater.inflate(R.layout.activity_health_menu, null);
            initViews(rootView);
            initData();
        }
        // Registered on every inflation, as onDestroyView unregisters it each time.
        registerUpdateReceiver();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in the matching onCreateView call.
        context.unregisterReceiver(updateReceiver);
    }

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_USER");
        context.registerReceiver(updateReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            // A missing or null "account" extra leaves the name and picture as they were.
            if (intent.getAction().equals("ACTION_UPDATE_USER")) {
                accountInfo = (ScmAccountInfo) intent.getSerializableExtra("account");
                if (accountInfo != null) {
                    doctorName.setText(accountInfo.getUserName());
                    ImageLoader2.getInstance().load(accountInfo.getUserPictureUrl(), doctorImage);
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account:
                openBindManager();
                break;
            case R.id.ll_back:
                // Guarded because the fragment may already be detached from its activity when the
                // click arrives.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 100 leads to the login screen; any other result
        // leaves the menu open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), TCLoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
