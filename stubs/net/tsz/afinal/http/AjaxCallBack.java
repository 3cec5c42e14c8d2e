package net.tsz.afinal.http;

/**
 * Replacement for afinal's AjaxCallBack (not served here), written from the app's callbacks. FinalHttp
 * calls one of the two on the main thread: onSuccess with the response body as a String, or
 * onFailure with the cause, the HTTP status (0 when no status was read) and a message.
 */
public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
