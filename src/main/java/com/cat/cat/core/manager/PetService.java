/*
 * Checks a QR code by issuing a GET through the injected HTTPClient and forwarding the success
 * data or the failure unchanged to the caller's Result.
 */
package com.cat.cat.core.manager;

import com.cat.cat.core.http.HTTPClient;

public class PetService implements PetManager {

    private HTTPClient httpClient;
    /**
     * The base URL comes from the petcheck.url system property and falls back to the default when
     * the property is unset.
     */
    private String url = System.getProperty("petcheck.url", "https://api.petcheck.example");

    public PetService(HTTPClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * The code is concatenated into the path without encoding; for example, "abc" gives base +
     * "/api/v1/identified/code/abc/check".
     */
    @Override
    public void analysisQRCode(final String code,final Result result) {
        //    调用分析二维码的请求
        httpClient.get(url + "/api/v1/identified/code" + "/" + code + "/check", new HTTPClient.Result() {
            @Override
            public void success(Object data) {
                result.success(data);
            }

            @Override
            public void failure(Exception ex, Object body) {
                result.failure(ex, body);
            }
        });
    }
}
