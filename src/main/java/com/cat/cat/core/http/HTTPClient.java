/*
 * Asynchronous-style HTTP contract: post and get return nothing and instead report either the
 * response or an exception through a Result callback.
 */
package com.cat.cat.core.http;

import java.util.Map;

public interface HTTPClient {
    void post(String url, Map<String,String> header, Map<String,String> body, Result result);
    void get(String url, Result result);

    interface Result {
        void success(Object data);
        void failure(Exception ex, Object body);
    }
}
