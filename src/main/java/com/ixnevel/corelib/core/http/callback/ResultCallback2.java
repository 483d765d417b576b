/*
 * Receives unwrapped data on success, or a code, message and network flag on failure.
 */
package com.ixnevel.corelib.core.http.callback;

public interface ResultCallback2<BASE_ENTITY> {
    void onSuccess(BASE_ENTITY baseEntity);

    void onFailure(String code, String errorMessage, boolean isNetwork);
}
