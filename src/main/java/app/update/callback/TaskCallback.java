package app.update.callback;

/**
 * Result callback with a short form and a detailed form that adds a success flag and an attachment
 * string.
 */
public interface TaskCallback<T> {
    void onResult(T resultInfo, String msg);

    void onResultDetailed(T resultInfo, boolean success, String msg, String attach);
}
