/*
 * Encrypted certificate verify request that moves the client certificate PEM into a header
 * encrypted with Sm4Cipher. It empties the body params before the base class processes them, and
 * the Bean returns certificate ids.
 */
package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.model.HttpParams;

import com.hjq.http.model.HttpHeaders;

import app.request.BaseRequest;

import java.util.HashMap;

import app.crypto.Sm4Cipher;

public final class VerifyCertApi extends BaseEncryptApi {
    @Override
    public final String getPath() {
        return "app-api/certificate/verify";
    }

    @Override
    public final void interceptArguments(BaseRequest<?> baseRequest, HttpParams params, HttpHeaders headers) {
        // Converts CRLF line endings to LF and writes the result back to the field, so a PEM whose
        // lines end in \r\n becomes the same text ending in \n. clientCertPem must be non-null
        // here, or replace throws NullPointerException.
        this.clientCertPem = this.clientCertPem.replace("\r\n", "\n");
        headers.put("clientCertificatePem", Sm4Cipher.encryptHex(this.sm4Key, this.sm4Iv, this.clientCertPem));
        ((HashMap) params.params).clear();
        super.interceptArguments(baseRequest, params, headers);
    }

    public static final class Bean {
        private String clientCertificateId;
        private String serverCertificateId;

        public final String getClientCertificateId() {
            return this.clientCertificateId;
        }
    }
}
