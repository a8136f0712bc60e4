/*
 * Gets the current time, in milliseconds since the Unix epoch, from NTP servers over UDP.
 * fetchTime starts an NtpTask, which calls queryServer for each entry of NTP_SERVERS on a
 * background thread. queryServer sends one 48-byte client request and converts the reply's
 * transmit timestamp. On failure it returns a Result with time -1 and a message, and the callback
 * receives either the time or an error text.
 */
package app.ntp.time;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * NTP校时工具
 */
public class NtpUtil {
    // 国内NTP服务器，按顺序尝试
    static final String[] NTP_SERVERS = {"time1.aliyun.com", "cn.pool.ntp.org"};
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MS = 5000;
    /**
     * Seconds from the NTP epoch (1900) to the Unix epoch (1970); subtracting it turns NTP seconds
     * into Unix seconds.
     */
    private static final long NTP_EPOCH_OFFSET = 2208988800L;

    // 日志开关：默认关闭
    public static boolean debugEnabled = false;

    public interface TimeCallback {
        void onTimeReceived(long currentTime);
        void onError(String message);
    }

    // 日志打印工具（开关控制）
    static void logDebug(String msg) {
        // debugEnabled gates only logDebug and logError; the direct LogUtil calls in queryServer
        // run regardless.
        if (debugEnabled) {
            LogUtil.debug(msg);
        }
    }
    private static void logError(String msg, Object e) {
        if (debugEnabled) {
            LogUtil.error(msg, e);
        }
    }

    // 结果封装
    static class Result {
        long time;
        String message;
        Result(long time, String message) {
            this.time = time;
            this.message = message;
        }
    }

    // 外部调用，获取校准后时间
    public static void fetchTime(TimeCallback callback) {
        // AsyncTask.execute is meant to be called from the main thread, and an AsyncTask instance
        // can run only once, so each call creates a new NtpTask.
        new NtpTask(callback).execute();
    }

    // 查询单个NTP服务器
    static Result queryServer(String ntpServer) {
        DatagramSocket socket = null;
        try {
            byte[] buf = new byte[48];
            // LI=0, VN=3, Mode=3（客户端请求）
            buf[0] = 0x1B;

            socket = new DatagramSocket();
            // With this timeout, a lost reply ends receive with a SocketTimeoutException after
            // 5000 ms, and NtpTask moves on to the next server.
            socket.setSoTimeout(TIMEOUT_MS);
            InetAddress address = InetAddress.getByName(ntpServer);
            DatagramPacket send = new DatagramPacket(buf, buf.length, address, NTP_PORT);
            socket.send(send);

            DatagramPacket rec = new DatagramPacket(new byte[48], 48);
            socket.receive(rec);

            // 解析传输时间戳：第40-43字节为秒，第44-47字节为秒的小数部分
            long seconds = 0;
            // Builds a big-endian unsigned 32-bit value: & 0xff stops negative bytes from
            // sign-extending, and a long holds values up to 2^32 - 1.
            for (int i = 40; i < 44; i++) seconds = (seconds << 8) | (rec.getData()[i] & 0xff);
            long frac = 0;
            for (int i = 44; i < 48; i++) frac = (frac << 8) | (rec.getData()[i] & 0xff);

            // The fraction counts units of 1/2^32 second: frac 0x80000000 gives 2147483648 * 1000
            // / 4294967296 = 500 ms.
            long ntpMillis = (frac * 1000) / 0x100000000L;
            // For example, seconds equal to NTP_EPOCH_OFFSET + 1 with frac 0x80000000 give 1000 +
            // 500 = 1500 ms.
            long currentTime = ((seconds - NTP_EPOCH_OFFSET) * 1000) + ntpMillis;

            LogUtil.debug("BaseNetTimeUtil__从" + ntpServer + "获取到的北京时间：" +currentTime);
            LogUtil.debug("BaseNetTimeUtil__从" + ntpServer + "获取到的北京时间：" +DateUtil.formatChineseSecond(currentTime));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date utcDate = new Date(currentTime);
            LogUtil.debug("BaseNetTimeUtil__从" + ntpServer + "获取到的北京时间："+sdf.format(utcDate));

            return new Result(currentTime, null);
        } catch (UnknownHostException e) {
            logError("BaseNetTimeUtil__" + ntpServer + " DNS解析失败", e);
            return new Result(-1, ntpServer + " 无法解析，请检查网络");
        } catch (SocketTimeoutException e) {
            logError("BaseNetTimeUtil__" + ntpServer + " 连接超时", e);
            return new Result(-1, ntpServer + " 连接超时");
        } catch (Exception e) {
            LogUtil.error("BaseNetTimeUtil__" + ntpServer + " 获取时间失败", e);
            return new Result(-1, ntpServer + " 获取失败：" + e.getMessage());
        } finally {
            // finally closes the socket on every path, including after a timeout or DNS failure.
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        }
    }
}
