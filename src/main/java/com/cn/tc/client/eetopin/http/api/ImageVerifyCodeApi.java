/*
 * Requests a graphic captcha from app-api/captcha/get. The reply's RepDataDTO carries the
 * background image as Base64 text, a token that identifies the captcha, and a secret key.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 获取图形验证码接口
*/
public final class ImageVerifyCodeApi extends BaseEncryptApi {

    public ImageVerifyCodeApi() {
    }

    @Override
    public final String getApi() {
        return "app-api/captcha/get";
    }

  public static final class Bean {

    // 返回编码
    @SerializedName("repCode")
    private String repCode;
    // 生成验证信息
    @SerializedName("repData")
    private RepDataDTO repData;

    public final RepDataDTO getRepData() {
      return repData;
    }

    public static class RepDataDTO {
      // 背景图片
      @SerializedName("originalImageBase64")
      private String originalImageBase64;
      // 校验结果
      @SerializedName("result")
      private boolean result;
      // 密钥
      @SerializedName("secretKey")
      private String secretKey;
      // 验证码的key
      @SerializedName("token")
      private String token;

      public final String getOriginalImageBase64() {
        // Adds the PNG data-URI prefix only when it is missing. For example, "abc" becomes
        // "data:image/png;base64,abc". The result is written back into the field, so later calls
        // find the prefix and return the value unchanged. A null value stays null.
        if (originalImageBase64 != null && !originalImageBase64.startsWith("data:image/png;base64,")) {
          originalImageBase64 = "data:image/png;base64," + originalImageBase64;
        }
        return originalImageBase64;
      }

      /**
       * The token is the key for this captcha, in the same role as captchaKey in
       * CheckVerifyCodeApi.
       */
      public final String getToken() {
        return token;
      }
    }
  }
}
