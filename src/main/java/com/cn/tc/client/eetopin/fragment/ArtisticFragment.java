/*
 * Shows a patient's artistic photos in a two-column staggered grid and locks or unlocks them
 * according to a share state. The host passes a patient through setPatient, which stores the
 * patient, takes its share flag and fetches photos whenever the patient id changes. The view setup
 * in onViewCreated also runs a fetch, which only shows the empty view while no id is known yet. A
 * parsed response replaces the photo list and refreshVisibility pushes the list and share state to
 * the adapter. A "bewt_setShare" broadcast flips the state to "1", which unlocks every item for
 * opening in the detail screen.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.ArtisticDetailActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.adapter.OrthoLinkArtisticPhotoAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.entity.BewtPhoto;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtisticFragment extends Fragment {
    private OrthoLinkArtisticPhotoAdapter adapter;
    /**
     * Backing list for the adapter and for click lookups; parsePhotos clears and refills it on
     * each successful response.
     */
    private ArrayList<BewtPhoto> photos = new ArrayList<>();
    private RecyclerView recyclerView;
    private Patient patient;
    private View rootView;
    //正畸患者ID
    private String patientId;
    //是否共享
    private String shareState = "0";
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only updates the
     * adapter while the view exists.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            String action = intent.getAction();
            // Only this action unlocks; the state is never set back to locked here, and the
            // adapter is told directly so visible items update without a new fetch.
            if(action.equals("bewt_setShare")){
                shareState = "1";
                adapter.setLockType(shareState);
            }
        }
    };
    private LinearLayout noDataView;

    public static ArtisticFragment newInstance() {
        ArtisticFragment fragment = new ArtisticFragment();
        return fragment;
    }

    private void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("bewt_setShare");
        // The permission argument means only senders holding that permission can deliver this
        // broadcast.
        getActivity().registerReceiver(shareReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_orthodontics, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(shareReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView creates the adapter and views that the load callbacks and the
        // receiver both touch.
        initView();
        // If setPatient has not supplied an id yet, this only shows the empty view.
        loadPhotos();
        registerShareReceiver();
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        noDataView = rootView.findViewById(R.id.noDataView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new OrthoLinkArtisticPhotoAdapter(getActivity(), R.layout.item_bewt_artisticphoto, shareState);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Without a patient there is nothing to pass to the detail screen, so taps are
                // ignored.
                if (patient == null) {
                    return;
                }
                // "1" means shared; only then does the tapped photo itself open, with a
                // shared-element transition named "icon".
                if (shareState.equals("1")) {
                    //进入大图
                    BewtPhoto photo = photos.get(position);
                    ActivityOptionsCompat options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(getActivity(), v, "icon");
                    Intent i2 = new Intent(getActivity(), ArtisticDetailActivity.class);
                    i2.putExtra("url", photo.getOrgFileUrl());
                    i2.putExtra("data", patient);
                    ContextCompat.startActivity(getActivity(), i2, options.toBundle());
                } else {
                    // When locked, any tap shows the unlock hint and opens the first photo instead
                    // of the tapped one.
                    EETOPINApplication.showToast2("分享可解锁全部图片");
                    BewtPhoto photo = photos.get(0);
                    Intent i2 = new Intent(getActivity(), ArtisticDetailActivity.class);
                    i2.putExtra("url", photo.getOrgFileUrl());
                    i2.putExtra("data", patient);
                    startActivity(i2);
                }
            }
        });
    }

    //获取艺术照
    private void loadPhotos() {
        // An empty id skips the network call and just refreshes visibility from whatever photos
        // are already held.
        if (TextUtils.isEmpty(patientId)) {
            refreshVisibility();
            return;
        }

        // The "2" argument is passed through as given to the photo request parameters.
        HttpClient.requestWithParams(Configuration.HTTP_HOST + "bewt/getPhoto", RequestParams.getPhotoParams(patientId, "2"), new ResponseCallback() {

            @Override
            public void onResponseSuccess(String json) {
                parsePhotos(json);
            }

            @Override
            public void onResponseFail(String msg) {
                refreshVisibility();
            }
        });
    }

    //解析艺术照
    protected void parsePhotos(String json) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(json);
        if (jsonObject != null) {
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            // A status code of 0 means success; any other code shows the server's message and
            // leaves the previous photos in place.
            if (status.getStatus_code() == 0) {
                JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
                photos.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    BewtPhoto photo = new BewtPhoto(jsonArray.optJSONObject(i));
                    photos.add(photo);
                }
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        } else {
            // A body that can't be decoded into JSON counts as a network error, and the view still
            // falls back to its current data.
            refreshVisibility();
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        refreshVisibility();
    }

    protected void refreshVisibility() {
        // With photos, the grid is shown and the share state is set before the data, so items draw
        // with the right lock type; with none, only the empty view shows.
        if (photos != null && photos.size() > 0) {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setLockType(shareState);
            adapter.setData(photos);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Replacing the patient always refreshes the share state, but photos are refetched only when
     * the id is new. For example, if the id changes from "12" to "15", the fetch runs again;
     * passing the same patient with id "12" twice only updates shareState. A null argument is
     * ignored.
     */
    public void setPatient(Patient patient_id) {
        if (patient_id != null) {
            this.patient = patient_id;
            shareState = patient.getIs_share();
            if (TextUtils.isEmpty(patientId)) {
                patientId = patient_id.getPatient_id();
                loadPhotos();
                return;
            }
            if (!patientId.equals(patient_id.getPatient_id())) {
                patientId = patient_id.getPatient_id();
                loadPhotos();
            }
        }
    }

}
