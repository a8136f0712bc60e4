// Part of the stand-in for the app's own backend (tw, common, question-bank and file servers).
package backend;

/**
 * A business error: answered with HTTP 200 and the envelope's msg set to the code (anything but
 * "10000") and msgDetail set to the text, which the app hands to onFailed(code, text).
 */
public class ApiException extends Exception {

    /** No such user, or the user is deregistered. */
    public static final String USER_NOT_FOUND = "10001";
    /** A parameter is missing, malformed or cannot be decrypted. */
    public static final String BAD_PARAMETERS = "10002";

    public final String code;

    public ApiException(String code, String detail) {
        super(detail);
        this.code = code;
    }
}
