// Part of the stand-in for the app's own backend (tw, common, question-bank and file servers).
package backend;

/**
 * One area of the backend (users, gold, uploads ...): registers its endpoints on the router.
 * Its state lives in its own class, fetched with store.area(TheState.class).
 */
public interface Area {
    void register(Router router);
}
