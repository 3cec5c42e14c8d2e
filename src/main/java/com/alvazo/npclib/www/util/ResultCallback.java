/*
 * HttpHelper invokes these on the main thread with each request's outcome.
 */
package com.alvazo.npclib.www.util;

public interface ResultCallback {

    void onNoPermission(Object Error);

    void onFailure(Object Error);
    void onSuccess(Object jsonObject);
}
