/*
 * Shows a patient's orthodontic photos in a three-column grid, fetched from bewt/getPhoto with the
 * patient id. The id comes from the arguments set by newInstance, and setPatientId can change it
 * later. loadPhotos skips the request when there is no id. The photos are parsed into a shared
 * list, and updateView chooses between the grid and the empty layout. Tapping a photo opens the
 * image viewer with the whole list and the tapped position.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.OrthoImgSwitchActivity;
import com.cn.tc.client.eetopin.adapter.OrthoLinkPhotoAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.entity.BewtPhoto;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 正畸 fragment
 */
public class OrthodonticsFragment extends Fragment {
    private View rootView;
    private LinearLayout noDataLayout;
    private RecyclerView recyclerView;//显示图片
    private OrthoLinkPhotoAdapter adapter;
    private ArrayList<BewtPhoto> photos = new ArrayList<>();
    private String patientId;//患者id

    private void initView() {
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.noDataView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        // A grid of three columns, with nested scrolling off so that it scrolls together with its
        // parent.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new OrthoLinkPhotoAdapter(getActivity(), R.layout.item_bewt_photo);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), OrthoImgSwitchActivity.class);
                // The whole photo list goes to the viewer, and the tapped position says which one
                // to show first.
                intent.putExtra("address_array", photos);
                intent.putExtra("address_array_pos", position);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取 图片地址
     */
    private void loadPhotos() {
        // Without a patient id no request is made, and updateView shows the empty layout if no
        // photos are held.
        if (TextUtils.isEmpty(patientId)) {
            updateView();
            return;
        }
        String url = Configuration.HTTP_HOST + "bewt/getPhoto";
        // The patient id is sent together with the fixed value "1".
        Map<String, String> params = RequestParams.bewtPhotoParams(patientId, "1");
        HttpClient.postNoContext(url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String msg) {
                // A failed request keeps the current photos and just refreshes the view.
                updateView();
            }

            @Override
            public void onResponseSuccess(String response) {
                parsePhotos(response);
            }
        });
    }


    private void readArguments() {
        patientId = getArguments().getString("patientId");
    }

    public static OrthodonticsFragment newInstance(String id) {
        OrthodonticsFragment fragment = new OrthodonticsFragment();
        Bundle args = new Bundle();
        args.putString("patientId", id);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("tag", "oncreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_orthodontics, container, false);
        // Views are set up before the id is read and loaded, because loadPhotos may call
        // updateView at once, and updateView uses noDataLayout and recyclerView.
        initView();
        readArguments();
        loadPhotos();
        Log.e("tag", "onCreateView");
        return rootView;
    }

    protected void parsePhotos(String response) {
        JSONObject json = DecryptionUtils.transtoObject(response);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            updateView();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        // Only status 0 replaces the list. A missing array leaves it empty. Other statuses keep
        // the old photos and show the server's error text.
        if (status.getStatus_code() == 0) {
            JSONArray array = JsonUtils.getBIZOBJ_JSONArray(json);
            photos.clear();
            for (int i = 0; array != null && i < array.length(); i++) {
                BewtPhoto photo = new BewtPhoto(array.optJSONObject(i));
                photos.add(photo);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
        updateView();
    }

    protected void updateView() {
        // The adapter is given data only when there are photos. When the list is empty the grid is
        // hidden, so any older adapter contents are not seen.
        if (photos != null && photos.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(photos);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setPatientId(String id) {
        // When no id is stored yet, the new one is taken and loaded. The next check then finds the
        // ids equal, so it does not load a second time.
        if (TextUtils.isEmpty(patientId)) {
            patientId = id;
            loadPhotos();
        }

        // A different id replaces the stored one and reloads the photos. Passing the same id again
        // does nothing.
        if (!patientId.equals(id)) {
            patientId = id;
            loadPhotos();
        }
    }
}
