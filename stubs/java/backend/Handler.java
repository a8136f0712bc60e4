// Part of the stand-in for the app's own backend (tw, common, question-bank and file servers).
package backend;

/** Answers one endpoint from the request and the store. */
public interface Handler {
    Reply handle(Request request, Store store) throws ApiException;
}
