package com.cn.tc.client.eetopin.mvp.model;

import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.mellanix.base.base.BaseModel;
import com.mellanix.net.http.RequestParamsUtils;
import com.mellanix.net.http.RetrofitFactory;
import com.mellanix.net.rx.BaseException;
import com.mellanix.net.rx.BaseFunc;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * Data layer of the MVP screens: each request gets the common parameters and its answer's bizobj
 * is unwrapped by BaseFunc (a non-zero error_code or a missing bizobj ends in the error path).
 */
public class MvpModel extends BaseModel {

    private final MvpApi api = RetrofitFactory.getInstance().create(MvpApi.class);

    public Observable<List<BranchItem>> getBranchList(String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("brtype", type);
        return api.getBranchList(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<List<BranchItem>>());
    }

    public Observable<List<Patient>> getPatientList(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return api.managePatient(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<List<Patient>>());
    }

    public Observable<List<EggplantCardBillItem>> getBills(HashMap<String, Object> params) {
        return api.flowDetails(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<List<EggplantCardBillItem>>());
    }

    /**
     * A request whose server path the app does not hold: it ends in the error path at once, no
     * request is sent.
     */
    public <T> Observable<T> unsupported() {
        return Observable.error(new BaseException(-1, "不支持该功能"));
    }
}
