package com.cn.tc.client.eetopin.mvp.model;

import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.mellanix.net.bean.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit requests of the MVP screens, posted as forms to the same paths the older screens use
 * ({status, bizobj} answers).
 */
public interface MvpApi {

    /** Branches of one type (brtype). */
    @FormUrlEncoded
    @POST("index/GetBranchList")
    Observable<BaseResponse<List<BranchItem>>> getBranchList(@FieldMap Map<String, Object> params);

    /** The user's patients (user_id). */
    @FormUrlEncoded
    @POST("patient/managePatient")
    Observable<BaseResponse<List<Patient>>> managePatient(@FieldMap Map<String, Object> params);

    /** One page of the card's bills. */
    @FormUrlEncoded
    @POST("TcCard/FlowDetails")
    Observable<BaseResponse<List<EggplantCardBillItem>>> flowDetails(@FieldMap Map<String, Object> params);
}
