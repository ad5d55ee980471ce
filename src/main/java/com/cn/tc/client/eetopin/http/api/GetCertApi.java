package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.model.HttpParams;

import com.hjq.http.model.HttpHeaders;

import app.request.BaseRequest;

import com.cn.tc.client.eetopin.manager.CertManager;

import app.crypto.KeystoreCipher;
import app.crypto.Sm4Cipher;

/**
* @DESC   : 请求证书接口
*/
public final class GetCertApi extends BaseEncryptApi {

    // 根证书
    private String rootCertificatePem;

    @Override
    public final String getApi() {
        return "app-api/certificate/issue";
    }

  /**
   * Adds the encrypted root certificate, encrypted CSR and validity to headers before delegating.
   */
  @Override
  public final void interceptArguments(BaseRequest<?> request, HttpParams params, HttpHeaders headers) {

      // Any exception is printed and rethrown unchecked, so the request is not sent without its params.
      try {
        CertManager instance = CertManager.getInstance();

        // The key pair is made once and reused; a pair CertManager already holds is never
        // regenerated here.
        if (instance.keyPair == null) {
          instance.generateKeyPair();
        }


        // CSR data is built from the key pair, so the pair must exist before this line.
        String certSignData = KeystoreCipher.createCsr(instance.keyPair);


        // 根证书加密（SM4）
        String encryptedCaCert = Sm4Cipher.encryptHex(
            sm4Key,
            sm4Iv,
            rootCertificatePem
        );

        //传递根证书加密
        headers.put("rootCertificatePem", encryptedCaCert);


        // Encrypted with the same sm4Key and sm4Iv as the root certificate.
        String encryptedClientCsr = Sm4Cipher.encryptHex(
            sm4Key,
            sm4Iv,
            certSignData
        );

        //传递客户端CSR加密
        headers.put("clientCsr", encryptedClientCsr);
        // Validity is sent as the string "365", a count of days.
        headers.put("validDay", "365");

    } catch (Exception e) {
        e.printStackTrace();
        throw new IllegalStateException(e);
      }



    super.interceptArguments(request, params, headers);
  }



  /**
   * Unlike the other requests here, both randomSt and deviceId go to params before
   * delegating.
   */
  @Override
  public final String encryptParams(HttpParams params) {
    params.put("randomSt", randomSt);
    params.put("deviceId", deviceId);
    return super.encryptParams(params);
  }

  /** 根证书 */
    public final void setRootCertificatePem(String rootCertificatePem) {
        this.rootCertificatePem = rootCertificatePem;
    }

  public static final class Bean {

    // 客户端证书
    private String clientCertPem;
    // 服务端证书
    private String serverCertPem;
    // 签名r
    private String signR;
    // 签名s
    private String signS;

    public final String getClientCertPem() {
      return clientCertPem;
    }

    public final String getServerCertPem() {
      return serverCertPem;
    }
  }
}
