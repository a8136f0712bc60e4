/*
 * Shows a dialog for recording, replaying and sending a voice message to a target id. Pressing the
 * record button calls startRecord, which clears the temp folder, makes a timestamp msgId and
 * requests audio permission. On grant, the callback starts the recorder and a handler tick that
 * updateProgress repeats each second until the button is released or maxSeconds is reached.
 * Sending reads the temp .amr file, splits it into 9000-byte chunks and sends each with
 * SCRecordItemContent metadata; on full success it copies the file to its send path and reports to
 * the callback. Dismissal stops the recorder, clears the temp folder and frees the player.
 */
package com.brivovel.tiwang.control.singlechat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.common.core.lib.music.player.AudioPlayer;
import app.common.core.lib.music.player.AudioPlayerImpl;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.singlechat.model.local.SCRecordItemContent;
import com.brivovel.tiwang.logic.chat.util.AudioRecorder;
import com.brivovel.tiwang.logic.chat.util.ChatConfig;
import com.brivovel.tiwang.logic.chat.util.RecordUtil;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordingDialogUtil {

    static final String TAG = "SRecordingDialogUtil";

    /**
     * Returns null without a dialog for a null or finishing activity. Otherwise the dialog is
     * returned even when show throws.
     */
    public static Dialog show(Activity activity, String targetId, RecordDialogCallBack callBack) {
        if (activity == null || activity.isFinishing())
            return null;
        SRecordingDialog dialog = new SRecordingDialog(activity, R.style.baseMydialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.scdialog_recording, null);
        dialog.setContentView(view);
        try {
            dialog.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ScreenUtils.getScreenWidth(activity) * 80 / 100;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Must follow setContentView, because refreshButtons inside setup uses the views found
        // there.
        dialog.setup(targetId, callBack);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(activity, "程序异常，无法启动对话框");
        }
        return dialog;
    }

    public interface RecordDialogCallBack {
        /**
         * The call in sendRecording passes the saved file path, the id returned by the last
         * successful chunk send (into the parameter named recordFileMD5), the local timestamp
         * msgId and the length in seconds.
         */
        void onRecordFinished(String recordFilePath, String recordFileMD5, String msgId, int recordSecond);
    }

    public static class SRecordingDialog extends Dialog {

        /**
         * RecordHandler, RecordPermissionCallback and RecordDismissListener use the literal 101
         * for this message, so changing this value means changing them too.
         */
        private static final int MSG_UPDATE_PROGRESS = 101;
        /**
         * Set only when permission is granted; it is 0 from startRecord until then.
         */
        long startTime;
        private int maxSeconds;
        /**
         * Millisecond timestamp string made for each recording. It names both the temp .amr file
         * and the final send path.
         */
        private String msgId;
        public String targetId;
        public int recordSecond = 0;
        public RecordDialogCallBack callBack;
        public Activity activity;

        RelativeLayout titleLayout;
        public TextView tipView;
        public TextView progressView;
        public Button recordButton;
        public Button cancelButton;
        public Button listenButton;
        public Button sendButton;

        AudioRecorder recorder;
        AudioPlayer player;
        /**
         * Set when the time limit ends a recording, so the later button release does not stop it a
         * second time; reset by startRecord.
         */
        boolean stoppedByTimeout = false;

        public SRecordingDialog(Activity activity, int themeResId) {
            super(activity, themeResId);
            this.activity = activity;
        }

        private String getTempDir() {
            // Each call creates the folder if it is missing, so clearTempDir first creates it and
            // then deletes it.
            String tempDir = RecordUtil.getRecordDir(activity, targetId) + File.separator + "temp";
            File file = new File(tempDir);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            return tempDir;
        }

        private String getRecordPath() {
            // Before the first recording msgId is null, so the path ends in "null.amr"; no such
            // file exists, and refreshButtons hides the listen and send buttons.
            return getTempDir() + File.separator + msgId + ".amr";
        }

        private void sendRecording() {
            String recordPath = getRecordPath();
            LogUtil.error(TAG + " Record *** recordPath=" + recordPath);
            if (TextUtils.isEmpty(recordPath) || !new File(recordPath).exists()) {
                showToast("未获取到录音文件");
                return;
            }
            byte[] bytes = FileUtils.readBytes(new File(recordPath));
            int allByteLength = bytes == null ? 0 : bytes.length;
            if (allByteLength == 0) {
                showToast("文件转码失败");
                return;
            }

            LogUtil.error(TAG + " Record *** 总文件fileSize=" + new File(recordPath).length() + "   allMusicByte=" + bytes.length);

            // Files over 512000 bytes are refused and the temp folder is cleared, so the user has
            // to record again.
            if (allByteLength > 512000) {
                clearTempDir();
                showToast("录音文件过大，请简短后重新发送");
                return;
            }

            List<byte[]> list = new ArrayList<>();
            // Files under 9000 bytes go as a single chunk. A file of exactly 9000 bytes takes the
            // loop and still ends up as one chunk.
            if (allByteLength < 9000) {
                list.add(bytes);
                LogUtil.error(TAG + " Record ***sendMessage allByteLength=" + allByteLength);
            } else { // 超过9000字节要分批发送
                int count = 0;
                do {
                    int beginPos = count;
                    // Here end is a chunk length, not a position. For 20000 bytes, chunks of 9000,
                    // 9000 and 2000 are made as count goes 9000, 18000, 20000, and the loop stops.
                    int end = Math.min(allByteLength - count, 9000);
                    byte[] subByte = new byte[end];
                    System.arraycopy(bytes, beginPos, subByte, 0, subByte.length);
                    list.add(subByte);
                    count = count + end;
                    LogUtil.error(TAG + " Record *** while copyLength=" + subByte.length + "  beginPos=" + beginPos + "  end=" + count);
                } while (count < allByteLength);
            }
            int totalSize = list.size();
            List<SCRecordItemContent> contentList = new ArrayList<>();
            int successNum = 0;
            String msgSuccessId = "";
            for (int i = 0; i < totalSize; i++) {
                byte[] b = list.get(i);
                // The bytes go to the send call separately, so the metadata carries null bytes.
                // Each chunk records the total count and its own index.
                SCRecordItemContent recordContent = new SCRecordItemContent(null, msgId, totalSize, i, recordSecond);
                contentList.add(recordContent);
                String id = MimcSendHandleUtil.sendRecordMessage(targetId, b, recordContent);
                if (!TextUtils.isEmpty(id)) {
                    successNum++;
                    msgSuccessId = id;
                    // Each successful send overwrites the mapping from the local msgId, so the id
                    // of the last successful chunk is the one left.
                    RecordUtil.putRecordId(msgId, msgSuccessId);
                }
            }
            // On partial success, chunks already sent stay sent. The temp file is deleted, so
            // retrying means recording again.
            boolean allSuccess = successNum == totalSize;
            if (allSuccess) {
                String sendFilePath = getSendFilePath();
                // The copy has to happen before clearTempDir, because the temp file is its source.
                // The callback gets the send path even when the copy failed.
                boolean copySuccess = FileUtils.copyFile(getRecordPath(), sendFilePath);
                clearTempDir();
                if (callBack != null) {
                    callBack.onRecordFinished(sendFilePath, msgSuccessId, msgId, recordSecond);
                }
                if (copySuccess)
                    showToast("发送成功");
                else
                    ToastUtils.showLongToast(activity, "发送成功，但本地文件丢失，可能导致发送方(您自己)无法听该语音");
                // Dismissing runs RecordDismissListener, which stops the recorder, clears the temp
                // folder again and frees the player.
                dismiss();
            } else {
                showToast("发送失败");
                clearTempDir();
            }
        }

        private void refreshButtons() {
            File file = new File(getRecordPath());
            // The listen and send buttons appear only when a non-empty recording file exists.
            boolean hasRecord = file.exists() && file.length() > 0;
            listenButton.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
            sendButton.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
            progressView.setText("时长" + recordSecond + "秒");
        }

        private void startRecord() {
            // Resets the state of the previous take and deletes its file, so the temp folder holds
            // at most the new recording.
            stoppedByTimeout = false;
            recordSecond = 0;
            startTime = 0;
            clearTempDir();
            msgId = System.currentTimeMillis() + "";
            String recordPath = getRecordPath();
            LogUtil.error(TAG + " startRecord *** recordTempPath=" + recordPath);
            // Recording starts only later, asynchronously, inside
            // RecordPermissionCallback.onGranted.
            PermissionReqUtil.requestRecordAudio(activity, "发送语音", new RecordPermissionCallback(this, recordPath));
        }

        final void stopRecord() {
            // Removing the pending tick ends the progress loop, so updateProgress stops firing
            // after a stop.
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            recordButton.setText("长按此按钮录音松开停止");
            refreshButtons();
            recorder.stopRecord();
        }

        final void updateProgress() {
            // The cast comes before the division. For example, 61500 ms gives 61 s, and with
            // maxSeconds 60 that leaves -1, which stops the recording.
            int curRecordSecond = ((int) (System.currentTimeMillis() - startTime)) / 1000;// 已经录了多少秒，精确到秒
            recordSecond = curRecordSecond;
            int leftSecond = maxSeconds - curRecordSecond;
            if (leftSecond <= 0) {
                showToast("时间到");
                stoppedByTimeout = true;
                stopRecord();
            } else {
                // Each tick recomputes the elapsed time from startTime, so a late tick does not
                // add drift.
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            }
            // On timeout this runs after stopRecord, so it replaces the "时长N秒" text set by
            // refreshButtons with "N秒".
            progressView.setText(curRecordSecond + "秒");
            LogUtil.debug(TAG + " updatePorgress leftSecond=" + leftSecond + "  curRecordSecond=" + curRecordSecond + "  isStopByTimeOver=" + stoppedByTimeout);
        }

        private String getSendFilePath() {
            return RecordUtil.getRecordFilePath(activity, targetId, msgId);
        }

        final void clearTempDir() {
            FileUtils.deleteRecursively(getTempDir());
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_dialog_title);
            tipView = findViewById(R.id.tv_record_tip);
            progressView = findViewById(R.id.tv_progress);
            recordButton = findViewById(R.id.btn_record);
            cancelButton = findViewById(R.id.btn_cancel);
            listenButton = findViewById(R.id.btn_shiting);
            sendButton = findViewById(R.id.btn_send);
            cancelButton.setOnClickListener(v -> dismiss());
            listenButton.setOnClickListener(v -> onListenClick());
            sendButton.setOnClickListener(v -> onSendClick());
            recordButton.setOnTouchListener(new RecordTouchListener(this));
            // From here on, every dismissal path, including cancel, back, an outside touch and a
            // successful send, goes through RecordDismissListener.
            setOnDismissListener(new RecordDismissListener(this));
        }

        final void onPressStart() {
            startRecord();
        }

        private void onListenClick() {
            playRecord(getRecordPath());
        }

        private void onSendClick() {
            sendRecording();
        }

        /**
         * Initialised during construction, so the handler binds to the constructing thread's
         * looper.
         */
        Handler handler = new RecordHandler(this);

        /**
         * Clears leftovers from an earlier dialog for the same target and makes a recorder whose
         * path is set later by the permission callback. The time limit is chosen between two
         * ChatConfig values by UserInfoHelper.isWriteBlocked.
         */
        public void setup(String targetId, RecordDialogCallBack callBack) {
            this.targetId = targetId;
            this.callBack = callBack;
            clearTempDir();
            this.recorder = new AudioRecorder("");
            this.maxSeconds = UserInfoHelper.isWriteBlocked() ? ChatConfig.NOT_REALNAME_RECORD_SECOND : ChatConfig.RECORD_SECOND;
            refreshButtons();
        }

        protected void showToast(String text) {
            ToastUtils.showShortToast(activity, text);
        }

        protected void playRecord(String path) {
            // The player is created on the first listen. stop comes before the new source, so
            // repeated taps restart playback.
            if (this.player == null) {
                this.player = new AudioPlayerImpl(activity);
            }
            this.player.stop();
            this.player.setDataSource(path);
            this.player.play();
        }

        public void release() {
            // The player is null if the user never pressed listen.
            if (this.player != null) {
                this.player.stop();
                this.player.destroy();
            }
        }
    }
}
