package app.update.callback;

/**
 * Ends an update check: onNoUpdate when the installed version is current, otherwise onFinished
 * with a flag.
 */
public interface UpdateResultListener {

    //无需升级的回调
    void onNoUpdate();

    //升级流程结束的回调
    void onFinished(boolean forceUpdate);
}
