/*
 * Contract for checking a scanned QR code, with the answer delivered through a success or failure
 * callback.
 */
package com.cat.cat.core.manager;

public interface PetManager {
    void analysisQRCode(final String code, final Result result);

    interface Result {
        void success(Object data);
        void failure(Exception ex, Object body);
    }
}
