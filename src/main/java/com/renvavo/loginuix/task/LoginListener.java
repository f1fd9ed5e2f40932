/* Answer of a portal sign-in request (may arrive on a background thread). */
package com.renvavo.loginuix.task;

public interface LoginListener {
    void onError(Exception e, boolean isJsonError, int errorCode);

    void onSuccess(String timestamp, boolean autoMode, int expDate, String status, String serverTimeEpoch);
}
