package app.update.callback;

/**
 * Async callback: a typed result on success, or an error code and message.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailed(String code, String msg);
}
