/*
 * Runs the NTP query off the main thread, trying each server in NtpUtil.NTP_SERVERS in order and
 * stopping at the first that returns a positive time. onPostExecute then passes either that time
 * or an error message to the callback on the main thread.
 */
package app.ntp.time;

import android.os.AsyncTask;

class NtpTask extends AsyncTask<Void, Void, NtpUtil.Result>{

        final NtpUtil.TimeCallback callback;

        NtpTask(NtpUtil.TimeCallback callback) {
            this.callback = callback;
        }

        @Override
        protected NtpUtil.Result doInBackground(Void... voids) {
            // 尝试从多个NTP服务器获取时间
            for (String server : NtpUtil.NTP_SERVERS) {
                NtpUtil.Result result = NtpUtil.queryServer(server);
                // queryServer signals failure with time -1, so any positive value counts as
                // success.
                if (result.time > 0) {
                    return result;
                }
                NtpUtil.logDebug("BaseNetTimeUtil__" + server + " 获取失败，尝试下一个服务器");
            }
            return new NtpUtil.Result(-1, "所有NTP服务器都无法连接，请检查网络");
        }

        @Override
        protected void onPostExecute(NtpUtil.Result result) {
            super.onPostExecute(result);
            if (result.time > 0) {
                callback.onTimeReceived(result.time);
            } else {
                callback.onError(result.message);
            }
        }
    }
