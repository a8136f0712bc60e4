// Stands in for the NTP servers the app asks for the time (time1.aliyun.com, cn.pool.ntp.org), on 127.0.0.1.
package backend;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * Answers each client request (mode 3) with a server reply (mode 4) whose transmit time is this
 * machine's clock plus offsetMillis. The app's NTP hosts are pointed here by the JVM hosts file
 * (jdk.net.hosts.file, see stubs/ntp-hosts); the app asks port 123, so that is the default.
 */
public final class NtpServer {

    public static final int NTP_PORT = 123;
    private static final long NTP_EPOCH_OFFSET = 2208988800L;

    private static NtpServer running;

    /** Added to this machine's clock in every answer, so a caller can move the time on. */
    public static volatile long offsetMillis;

    private final DatagramSocket socket;
    private final Thread thread;

    private NtpServer(int port) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread = new Thread(this::serve, "ntp-stand-in");
        thread.setDaemon(true);
    }

    /** Starts on 127.0.0.1:port (0 picks a free one) and returns the bound port. */
    public static synchronized int start(int port) throws SocketException {
        if (running == null) {
            running = new NtpServer(port);
            running.thread.start();
        }
        return running.socket.getLocalPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.socket.close();
            running = null;
        }
        offsetMillis = 0;
    }

    private void serve() {
        byte[] buf = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                socket.receive(request);
                if (request.getLength() < 48 || (buf[0] & 0x07) != 3) {
                    continue;
                }
                byte[] reply = answer(System.currentTimeMillis() + offsetMillis, buf);
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop(), or one bad packet: the loop condition decides
            }
        }
    }

    /** A version-3 server reply: stratum 1, the client's transmit time echoed as originate time. */
    static byte[] answer(long timeMillis, byte[] request) {
        byte[] out = new byte[48];
        out[0] = 0x1C; // LI 0, VN 3, mode 4
        out[1] = 1;
        out[2] = request[2];
        out[3] = (byte) 0xEC;
        System.arraycopy(request, 40, out, 24, 8);
        long seconds = timeMillis / 1000 + NTP_EPOCH_OFFSET;
        long fraction = (timeMillis % 1000) * 0x100000000L / 1000;
        // Reference, receive and transmit timestamps all get the same moment here, whereas an NTP
        // server stamps the receive time when the request arrives and the transmit time when the
        // reply leaves, so a client sees zero time spent in the server.
        for (int offset : new int[]{16, 32, 40}) {
            put32(out, offset, seconds);
            put32(out, offset + 4, fraction);
        }
        return out;
    }

    private static void put32(byte[] out, int offset, long value) {
        out[offset] = (byte) (value >>> 24);
        out[offset + 1] = (byte) (value >>> 16);
        out[offset + 2] = (byte) (value >>> 8);
        out[offset + 3] = (byte) value;
    }
}
