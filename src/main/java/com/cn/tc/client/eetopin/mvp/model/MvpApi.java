package com.cn.tc.client.eetopin.mvp.model;

import com.cn.tc.client.eetopin.entity.BenefitsCardBean;
import com.cn.tc.client.eetopin.entity.BillDetailResponse;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.CommonProblemDetailItem;
import com.cn.tc.client.eetopin.entity.CommonProblemItem;
import com.cn.tc.client.eetopin.entity.ContactServiceHospitalItem;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.entity.ElectronicCouponBean;
import com.cn.tc.client.eetopin.entity.HospitalCostResonse;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.QueueResponse;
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

    /**
     * One bill's detail and refund state (qzOrderId, flowType); no file names this path on this host
     * (BillDetailApi asks the current app's server).
     */
    @FormUrlEncoded
    @POST("TcCard/OrderDetail")
    Observable<BaseResponse<BillDetailResponse>> orderDetail(@FieldMap Map<String, Object> params);

    /** A refund of one bill (qzOrderId, global_user_id); no file names this path. */
    @FormUrlEncoded
    @POST("TcCard/ApplyRefund")
    Observable<BaseResponse> applyRefund(@FieldMap Map<String, Object> params);

    /** The patient's hospitalization cost at a branch (patientId, branchId); no file names this path. */
    @FormUrlEncoded
    @POST("hospitalization/GetHospitalCost")
    Observable<BaseResponse<HospitalCostResonse>> hospitalCost(@FieldMap Map<String, Object> params);

    /** The patient's queue at a branch (patientId, branchId). */
    @FormUrlEncoded
    @POST("HospitalInfo/Queue")
    Observable<BaseResponse<QueueResponse>> queue(@FieldMap Map<String, Object> params);

    /** Signs a queued visit in (hospitalId, subhospitalId, patientVisitId); no file names this path. */
    @FormUrlEncoded
    @POST("HospitalInfo/SignIn")
    Observable<BaseResponse> signIn(@FieldMap Map<String, Object> params);

    /** The benefit cards of a member card at a branch (cardNo, branchId); no file names this path. */
    @FormUrlEncoded
    @POST("Integral/BenefitsCards")
    Observable<BaseResponse<List<BenefitsCardBean>>> benefitsCards(@FieldMap Map<String, Object> params);

    /** A member card's cash and discount coupons (cardNo, parentHospitalId); no file names this path. */
    @FormUrlEncoded
    @POST("Integral/ElectronicCoupons")
    Observable<BaseResponse<ElectronicCouponBean>> electronicCoupons(@FieldMap Map<String, Object> params);

    /** The common-question categories; no file names this path. */
    @FormUrlEncoded
    @POST("index/GetProblemCategory")
    Observable<BaseResponse<List<CommonProblemItem>>> problemCategories(@FieldMap Map<String, Object> params);

    /** The questions of one category (categoryId); no file names this path. */
    @FormUrlEncoded
    @POST("index/GetProblemList")
    Observable<BaseResponse<List<CommonProblemDetailItem>>> problems(@FieldMap Map<String, Object> params);

    /** The hospitals that the contact-service screen lists; no file names this path. */
    @FormUrlEncoded
    @POST("index/GetServiceHospital")
    Observable<BaseResponse<List<ContactServiceHospitalItem>>> serviceHospitals(@FieldMap Map<String, Object> params);
}
