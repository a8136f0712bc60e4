// Starts the stand-in for the app's own backend from the command line.
package backend;

/**
 * Arguments: the ports to serve on 127.0.0.1 (default 8800 18080 9006, the app's tw/common,
 * question-bank and file server ports). Runs until the process is ended.
 */
public final class BackendMain {

    public static void main(String[] args) throws Exception {
        int[] ports = {8800, 18080, 9006};
        if (args.length > 0) {
            ports = new int[args.length];
            for (int i = 0; i < args.length; i++) {
                ports[i] = Integer.parseInt(args[i]);
            }
        }
        int[] bound = BackendServer.start(ports);
        StringBuilder sb = new StringBuilder("backend listening on 127.0.0.1:");
        for (int i = 0; i < bound.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(bound[i]);
        }
        System.out.println(sb);
        Thread.currentThread().join();
    }
}
