/*
 * Sends feedback text to app-api/person/feedback. Like the card-summary request, it puts deviceId
 * into the parameters before the base class encrypts them.
 */
package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.model.HttpParams;

/**
* @DESC   : 个人中心意见反馈接口
*/
public final class FeedbackApi extends BaseEncryptApi {

    // 反馈内容
    private String content;

    public FeedbackApi() {
    }

    @Override
    public final String getApi() {
        return "app-api/person/feedback";
    }

    /**
     * deviceId goes to params before super.encryptParams runs.
     */
    @Override
    public final String encryptParams(HttpParams params) {
      params.put("deviceId", deviceId);
      return super.encryptParams(params);
    }

  /** 反馈内容 */
    public final void setContent(String content) {
        // The content is stored as given; this class applies no length or emptiness check.
        this.content = content;
    }

  /**
   * Has no fields, so deserializing a reply into it captures no data.
   */
  public static final class Bean {
  }
}
