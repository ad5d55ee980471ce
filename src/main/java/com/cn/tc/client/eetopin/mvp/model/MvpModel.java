/*
 * Each method builds or receives a parameter map, turns it into form fields with
 * RequestParamsUtils.createFormRequestBody and calls the matching MvpApi endpoint on one Retrofit
 * proxy. Most results pass through a BaseFunc typed to the expected payload, so subscribers get
 * the payload itself in onNext and server errors in onError. applyRefund and signIn skip BaseFunc
 * and return the raw BaseResponse. Some methods take a map the screen built (bills, bill detail,
 * refund, questions, hospitals); the others build the map from their arguments.
 */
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
import com.mellanix.base.base.BaseModel;
import com.mellanix.net.bean.BaseResponse;
import com.mellanix.net.http.RequestParamsUtils;
import com.mellanix.net.http.RetrofitFactory;
import com.mellanix.net.rx.BaseFunc;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * Data layer of the MVP screens: each request gets the common parameters and its answer's bizobj
 * is unwrapped by BaseFunc (a non-zero error_code or a missing bizobj ends in the error path).
 */
public class MvpModel extends BaseModel {

    /**
     * Created with each model, so every presenter's model holds its own proxy built from the
     * RetrofitFactory singleton's configuration.
     */
    private final MvpApi api = RetrofitFactory.getInstance().create(MvpApi.class);

    public Observable<List<BranchItem>> getBranchList(String type) {
        // A fresh map is made on every call; brtype is the only field set here before the form
        // body is built.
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

    /**
     * The caller's map is used as given, so the screen supplies the paging and card keys that pick
     * which page of bills comes back.
     */
    public Observable<List<EggplantCardBillItem>> getBills(HashMap<String, Object> params) {
        return api.flowDetails(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<List<EggplantCardBillItem>>());
    }

    public Observable<BillDetailResponse> getBillDetail(HashMap<String, Object> params) {
        return api.orderDetail(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<BillDetailResponse>());
    }

    /** The whole answer, whatever its error_code: the screen reads the code itself. */
    public Observable<BaseResponse> applyRefund(HashMap<String, Object> params) {
        // With no BaseFunc, onError sees only transport or parsing failures, and a refused refund
        // arrives in onNext with its error_code.
        return api.applyRefund(RequestParamsUtils.createFormRequestBody(params));
    }

    /**
     * Builds the map from patientId and branchId, so the screen passes no map; the unwrapped
     * payload is a single HospitalCostResonse.
     */
    public Observable<HospitalCostResonse> getHospitalCost(String patientId, String branchId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("patientId", patientId);
        params.put("branchId", branchId);
        return api.hospitalCost(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<HospitalCostResonse>());
    }

    public Observable<QueueResponse> getQueue(String patientId, String branchId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("patientId", patientId);
        params.put("branchId", branchId);
        return api.queue(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<QueueResponse>());
    }

    /** The whole answer, whatever its error_code: the screen reads the code itself. */
    public Observable<BaseResponse> signIn(String hospitalId, String subhospitalId, String patientVisitId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("hospitalId", hospitalId);
        params.put("subhospitalId", subhospitalId);
        params.put("patientVisitId", patientVisitId);
        // As with applyRefund, a rejected sign-in reaches onNext with its error code rather than
        // onError.
        return api.signIn(RequestParamsUtils.createFormRequestBody(params));
    }

    public Observable<List<BenefitsCardBean>> getBenefitsCards(String cardNo, String branchId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cardNo", cardNo);
        params.put("branchId", branchId);
        return api.benefitsCards(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<List<BenefitsCardBean>>());
    }

    /**
     * The coupon lookup is keyed by parentHospitalId, unlike getBenefitsCards, which sends
     * branchId with the same cardNo.
     */
    public Observable<ElectronicCouponBean> getElectronicCoupons(String cardNo, String parentHospitalId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cardNo", cardNo);
        params.put("parentHospitalId", parentHospitalId);
        return api.electronicCoupons(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<ElectronicCouponBean>());
    }

    /**
     * The screen's map is used as given, the same pattern as getProblems and getServiceHospitals.
     */
    public Observable<List<CommonProblemItem>> getProblemCategories(HashMap<String, Object> params) {
        return api.problemCategories(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<List<CommonProblemItem>>());
    }

    public Observable<List<CommonProblemDetailItem>> getProblems(HashMap<String, Object> params) {
        return api.problems(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<List<CommonProblemDetailItem>>());
    }

    public Observable<List<ContactServiceHospitalItem>> getServiceHospitals(HashMap<String, Object> params) {
        return api.serviceHospitals(RequestParamsUtils.createFormRequestBody(params))
                .flatMap(new BaseFunc<List<ContactServiceHospitalItem>>());
    }
}
