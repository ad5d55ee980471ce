/*
 * Asks app-api/scan-pay/query-order-detail for the details of one scan-pay order, identified by
 * its order id and a bill type string.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 账单明细接口
*/
public final class BillDetailApi extends BaseEncryptApi {

    // 账单类型
    private String flowType;
    // 扫码的订单id
    private String qzOrderId;

    @Override
    public final String getApi() {
        return "app-api/scan-pay/query-order-detail";
    }

  /** 账单类型 */
    public final void setFlowType(String flowType) {
        this.flowType = flowType;
    }

  /** 扫码的订单id */
    public final void setQzOrderId(String qzOrderId) {
        // The order id type matches the qzOrderId string used by OrderBarcodeApi.
        this.qzOrderId = qzOrderId;
    }

}
