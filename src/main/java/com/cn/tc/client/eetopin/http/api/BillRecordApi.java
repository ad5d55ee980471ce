/*
 * Requests one page of scan-pay orders for a card from app-api/scan-pay/query-order-list.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 账单查看接口
*/
public final class BillRecordApi extends BaseEncryptApi {

    // 卡号
    private String cardNo;
    // 页码
    private int page;
    // 每页条数
    private int pageSize;

    @Override
    public final String getApi() {
        return "app-api/scan-pay/query-order-list";
    }

  /** 卡号 */
    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

  /** 页码 */
    public final void setPage(int page) {
        // No range check is applied here, so a page value of zero or below passes through
        // unchanged.
        this.page = page;
    }

  /** 每页条数 */
    public final void resetPageSize() {
        // The only way to set pageSize, and it always writes 10. Until it is called, pageSize
        // keeps the int default of 0.
        this.pageSize = 10;
    }

}
