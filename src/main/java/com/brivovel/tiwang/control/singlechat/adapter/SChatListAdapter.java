/*
 * Backs a one-to-one chat list in which each row is inflated once and reused through a ViewHolder,
 * and bindHolder decides per message whether the sender-side or receiver-side layout shows text, a
 * voice length, an image or a recalled notice, plus time headers and send status. Images come
 * through Glide, preferring cached local files under the remote user's folder. Tapping an image
 * opens an ImageWatcher gallery of every image message, whose loads return through
 * loadImageForWatcher. Voice rows share one lazily created AudioPlayer guarded by isPlaying.
 * chatList is replaced whole by updateChatList and read directly by every other method.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.image.ImageUtil;
import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;

import app.common.core.lib.music.player.AudioPlayer;
import app.common.core.lib.music.player.AudioPlayerImpl;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.chat.prefs.TimeFormat;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.logic.chat.util.ImageCacheUtil;
import com.brivovel.tiwang.mimc.MessageSyncHandler;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单聊的聊天窗口适配器
 */
public class SChatListAdapter extends BaseAdapter {

    /**
     * Prefix for every debug and error log line the adapter writes.
     */
    static final String logTag = SChatListAdapter.class.getSimpleName();

    /**
     * True while rows show the selection area. bindHolder reads it on each bind, so a change only
     * appears after a notify, which setSelectMode performs.
     */
    private boolean selectMode;
    private Activity activity;
    private int maxImageWidth;
    private List<SChat> chatList;
    /**
     * Id of the other party. It is the folder key for cached image lookups and the profile opened
     * when the other side's head is tapped.
     */
    String remoteUserId;
    private SChatUserInfo remoteUserInfo;
    /**
     * playRecord sets this true when it starts a recording and false when a tap stops playback.
     */
    boolean isPlaying = false;
    private com.github.ielse.imagewatcher.ImageWatcherHelper imageWatcher;
    SchatListAdapterCallBack callBack;
    /**
     * Created on the first playRecord call, so it stays null until a voice message is tapped;
     * releasePlayer checks for that.
     */
    AudioPlayer audioPlayer;

    public SChatListAdapter(Activity activityImpl, String userId, SChatUserInfo remoteuserInfo, SchatListAdapterCallBack schatListAdapterCallBack) {
        activity = activityImpl;
        this.callBack = schatListAdapterCallBack;
        remoteUserId = userId;
        remoteUserInfo = remoteuserInfo;

        int screenWidth = ScreenUtils.getScreenWidth(activityImpl);
        // Multiplying before dividing keeps integer precision: a 1080-pixel screen gives
        // 1080*75/100 = 810. In getView this value caps the width of the own text bubble.
        maxImageWidth = screenWidth * 75 / 100;
        // The watcher fetches images through SChatImageLoader, which calls back into
        // loadImageForWatcher on this adapter.
        imageWatcher = com.github.ielse.imagewatcher.ImageWatcherHelper.with(activity, new SChatImageLoader(this));
        imageWatcher.setOnPictureLongPressListener(new SChatPictureLongPressListener(this, activityImpl));

    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public boolean isImageWatcherShowing() {
        // Answers by passing a back press to the watcher and returning its result; with no watcher
        // the answer is false.
        if (imageWatcher == null) {
            return false;
        }
        return imageWatcher.handleBackPressed();
    }

    public void releasePlayer() {
        // Stops and then destroys the shared player; does nothing if no voice message was ever
        // played.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.destroy();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows show before the first updateChatList.
        int size = chatList == null ? 0 : chatList.size();
        LogUtil.debug(logTag + "  getCount =" + size);
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list or for a position at or past the end; bindHolder
        // relies on that null to stop early.
        if (CollectionUtil.isEmpty(chatList) || chatList.size() <= position) {
            return null;
        }

        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot and not the message.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. A recycled row carries its
        // ViewHolder in its tag, so bindHolder must reset every view it touches.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.schat_item_msg, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.myMessageText.setMaxWidth(maxImageWidth);
        bindHolder(position, holder);
        return view;
    }

    /**
     * Every row holds both the sender-side (my) and the receiver-side (other) views, and
     * bindHolder hides one of the two sets.
     */
    class ViewHolder {
        @BindView(R.id.civ_user_head_other)
        HeadImgView otherHead;
        @BindView(R.id.rl_message_other)
        RelativeLayout otherMessageLayout;
        //文字信息
        @BindView(R.id.tv_message_other)
        TextView otherMessageText;
        @BindView(R.id.iv_record_other)
        ImageView otherRecordIcon;
        @BindView(R.id.tv_othermsg_yy_listen_state)
        TextView otherListenState;
        @BindView(R.id.tv_message_other_backdelete)
        TextView otherRecalledText;
        @BindView(R.id.rl_chat_other)
        RelativeLayout otherChatLayout;
        //图片消息
        @BindView(R.id.iv_image_other)
        ImageView otherImage;
        @BindView(R.id.civ_user_head_me)
        HeadImgView myHead;
        @BindView(R.id.rl_message_me)
        RelativeLayout myMessageLayout;
        @BindView(R.id.tv_message_me)
        TextView myMessageText;
        @BindView(R.id.iv_record_me)
        ImageView myRecordIcon;
        @BindView(R.id.tv_state_mymsg)
        TextView myMsgState;
        @BindView(R.id.tv_state_myimgmsg)
        TextView myImgMsgState;
        @BindView(R.id.rl_chat_me)
        RelativeLayout myChatLayout;
        @BindView(R.id.tv_time)
        TextView timeText;
        @BindView(R.id.iv_image_me)
        ImageView myImage;
        @BindView(R.id.rl_select)
        RelativeLayout selectLayout;
        @BindView(R.id.iv_select)
        ImageView selectIcon;

        ViewHolder(View view) {
            // ViewBinder fills each @BindView field from the row view by its id.
            ViewBinder.bind(this, view);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * @return 得到所有选中的消息
     */
    public List<SChat> getSelectedChats() {
        List<SChat> selectList = new ArrayList<>();

        // Walks chatList in order and adds copyNew() of each selected message. A null or empty
        // list yields an empty result, never null.
        if (!CollectionUtil.isEmpty(chatList)) {
            for (SChat schat : chatList) {
                if (schat.isSelected) {
                    SChat clone = schat.copyNew();
                    selectList.add(clone);
                }
            }
        }

        return selectList;
    }

    /**
     * 设置选中模式
     *
     * @param enter 进入或离开
     */
    public void setSelectMode(boolean enter) {
        selectMode = enter;
        // Leaving select mode clears isSelected on every message and rebinds through
        // updateChatList with a new list of the same objects. Entering, or leaving with no
        // messages, only rebinds so the selection area shows or hides.
        if (!enter && !CollectionUtil.isEmpty(chatList)) {
            List<SChat> schatList = new ArrayList<>();
            for (SChat chat : chatList) {
                chat.isSelected = false;
                schatList.add(chat);
            }

            updateChatList(schatList);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 更新数据
     *
     * @param newList
     */
    public void updateChatList(List<SChat> newList) {
        int size = newList == null ? 0 : newList.size();
        LogUtil.debug(logTag + " update infoList =" + size);
        // Keeps the given list itself, so the caller's later changes show on the next notify. Null
        // is accepted and reads as zero rows.
        chatList = newList;
        notifyDataSetChanged();
    }

    /**
     * 设置ListItemView数据
     *
     * @param position 位置
     * @param holder   ViewHolder
     */
    private void bindHolder(int position, ViewHolder holder) {
        // Set on every bind because recycled rows move between modes.
        if (selectMode) {
            holder.selectLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectLayout.setVisibility(View.GONE);
        }
        final SChat schat = (SChat) getItem(position);
        // A null item means the position is past the list; a toast reports it and the row keeps
        // its old contents.
        if (schat == null) {
            ToastUtils.showShortToast(MyApplication.getAppContext(), "刷新异常null " + position);
            return;
        }

        // Listeners are reassigned on each bind so a recycled row never acts on the message it
        // showed before.
        holder.otherHead.setOnClickListener(view -> {
            AuthorCenterActivity.launch(activity, remoteUserId);
        });
        holder.myHead.setOnClickListener(view -> {
            AuthorCenterActivity.launch(activity, UserInfoHelper.getUuid2());
        });

        // The previous message decides whether a time header shows; the first row always shows
        // one.
        SChat lastSChat = position == 0 ? null : chatList.get(position - 1);

        if (lastSChat == null) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(TimeFormat.formatTime(schat.getCreateTime()));
        } else if (schat.getCreateTime() - lastSChat.getCreateTime() < 300000L) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(TimeFormat.formatTime(schat.getCreateTime()));
        }

        // A message is mine when its user id equals the logged-in user's uuid, and only the
        // matching chat layout stays visible.
        boolean myChat = schat.getUserId().equals(UserInfoHelper.getUuid2());
        holder.myChatLayout.setVisibility(myChat ? View.VISIBLE : View.GONE);
        holder.otherChatLayout.setVisibility(myChat ? View.GONE : View.VISIBLE);
        // Both image views open the gallery at this row's position; openImageViewer maps it to an
        // index among image messages only.
        holder.myImage.setOnClickListener(view -> openImageViewer(position));

        holder.myImage.setOnLongClickListener(new ImageMeLongClickListener(this, schat));
        holder.otherImage.setOnClickListener(view -> openImageViewer(position));

        // The select area gets a listener bound to this message and holder on each bind, so a
        // toggle affects the message now shown.
        holder.selectLayout.setOnClickListener(new SelectToggleClickListener(this, schat, holder));

        holder.selectIcon.setImageResource(schat.isSelected ? R.drawable.scicon_item_selected : R.drawable.scicon_item_unselect);

        if (myChat) {
            holder.myHead.setUser(UserInfoHelper.getUserInfo(), false);
            // Own image messages replace the bubble with the image. Other types show the bubble
            // with recalled text, a duration such as 12S for voice, or the plain content.
            if (schat.isImgType()) {
                loadImage(schat, holder.myImage);
                holder.myImage.setVisibility(View.VISIBLE);
                holder.myMessageLayout.setVisibility(View.GONE);
            } else {
                holder.myImage.setVisibility(View.GONE);
                holder.myMessageLayout.setVisibility(View.VISIBLE);
                if (schat.isReCalled()) {
                    holder.myMessageText.setText("已撤");
                } else if (schat.isRecordType()) {
                    holder.myRecordIcon.setVisibility(View.VISIBLE);
                    holder.myMessageText.setText(schat.getRecordSecond() + "S");
                } else {
                    holder.myRecordIcon.setVisibility(View.GONE);
                    holder.myMessageText.setText(schat.getContent());
                }
            }
            // Both status views are hidden first because a recycled row may have shown either.
            // Then the one matching this message's type is chosen.
            holder.myImgMsgState.setVisibility(View.GONE);
            holder.myMsgState.setVisibility(View.GONE);
            TextView myMsgStateView = schat.isImgType() ? holder.myImgMsgState : holder.myMsgState;
            // Any ack code other than 0 or 100 shows as red send-error text and skips the read
            // checks.
            if (schat.getAckCode() != 0 && schat.getAckCode() != 100) {
                myMsgStateView.setVisibility(View.VISIBLE);
                myMsgStateView.setText("发送异常");
                myMsgStateView.setTextColor(Color.RED);
            } else {

                if (!schat.isView()) {
                    myMsgStateView.setVisibility(View.VISIBLE);
                    myMsgStateView.setText("未读");
                    myMsgStateView.setTextColor(Color.BLACK);
                }
                // This check runs after the unread one, so a voice message with listen state 2
                // ends up showing the listened text even when unviewed.
                if (schat.isRecordType() && schat.getRecordListenState() == 2) {
                    myMsgStateView.setVisibility(View.VISIBLE);
                    myMsgStateView.setText("已收听");
                }
            }

        } else {
            holder.otherHead.setUser(remoteUserInfo, false);
            // Hidden up front and shown again only for an incoming voice message whose listen
            // state is 3.
            holder.otherListenState.setVisibility(View.GONE);

            if (schat.isImgType()) {
                //图片消息
                loadImage(schat, holder.otherImage);
                holder.otherImage.setVisibility(View.VISIBLE);
                holder.otherMessageLayout.setVisibility(View.GONE);
                holder.otherRecalledText.setVisibility(View.GONE);
            } else {
                holder.otherImage.setVisibility(View.GONE);
                // A recalled incoming message swaps the bubble for the recalled-notice view, while
                // its content is still written into the hidden bubble text.
                if (schat.isReCalled()) {
                    holder.otherMessageText.setText(schat.getContent());
                    holder.otherMessageLayout.setVisibility(View.GONE);
                    holder.otherRecalledText.setVisibility(View.VISIBLE);
                } else {
                    holder.otherMessageLayout.setVisibility(View.VISIBLE);
                    holder.otherRecalledText.setVisibility(View.GONE);
                    //语音消息
                    if (schat.isRecordType()) {
                        holder.otherRecordIcon.setVisibility(View.VISIBLE);
                        holder.otherMessageText.setText(schat.getRecordSecond() + "S");
                        if (schat.getRecordListenState() == 3) {
                            holder.otherListenState.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.otherRecordIcon.setVisibility(View.GONE);
                        holder.otherMessageText.setText(schat.getContent());
                    }
                }
            }
        }

        // Click handlers depend on chat type: voice rows play on tap, and other rows get null
        // listeners so a recycled row loses the handlers of an earlier voice message.
        String chatType = schat.getChatType();
        if (chatType.equals("type_sc_record")) {
            holder.myMessageLayout.setOnClickListener(view -> playRecord(schat));
            holder.myMessageLayout.setOnLongClickListener(new RlMessageLongClickListener(this, schat));
            // Tapping an incoming voice message plays it. Unless its listen state is 4, it is then
            // marked in ChatDao and a listened notice is built through MessageSyncHandler. The
            // unlistened marker is hidden either way.
            holder.otherMessageLayout.setOnClickListener(view -> {

                //有语音播放
                playRecord(schat);
                if (schat.getRecordListenState() != 4) {
                    ChatDao.getInstance(activity).updateChatState(schat.getRecordMsgId(), false, true);
                    MessageSyncHandler.buildViewListenedMessage(schat.getUserId(), schat.getRecordMsgId(), null);
                }
                holder.otherListenState.setVisibility(View.GONE);
            });
        } else {
            holder.myMessageLayout.setOnClickListener(null);
            holder.myMessageLayout.setOnLongClickListener(null);
            holder.otherMessageLayout.setOnClickListener(null);
        }

    }

    //加载图片
    private void loadImage(SChat schat, ImageView imageView) {

        // Tries the cached full image, then the cached thumbnail, then the network thumbnail. Both
        // cache paths come from the URL's file name under remoteUserId. When none applies, the
        // view is left as it is.
        String thumbImgUrl = schat.getThumbImgUrl();
        String imgUrl = schat.getImgUrl();

        String thumbPath = ImageCacheUtil.getImageAbsPath(remoteUserId, ImageCacheUtil.getFileName(thumbImgUrl));
        String imgPath = ImageCacheUtil.getImageAbsPath(remoteUserId, ImageCacheUtil.getFileName(imgUrl));

        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            Glide.with(activity).load(Uri.fromFile(new File(imgPath))).into(imageView);
            LogUtil.error(logTag + "loadImage*********** 使用本地大图 " + imgPath);
        } else if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
            Glide.with(activity).load(Uri.fromFile(new File(thumbPath))).into(imageView);
            LogUtil.error(logTag + "loadImage*********** 使用本地小图 " + thumbPath);
        } else if (!TextUtils.isEmpty(thumbImgUrl)) {
            LogUtil.error(logTag + "loadImage*********** 使用网络小图 " + thumbImgUrl);
            // Only the network branch attaches ImageLoadListener, which receives the view and the
            // URL.
            Glide.with(activity).load(thumbImgUrl).listener(new ImageLoadListener(this, imageView, thumbImgUrl)).into(imageView);
        }
    }

    /**
     * 打开图片查看器
     *
     * @param position 图片位置
     */
    private void openImageViewer(int position) {
        try {
            // Builds a gallery of every image-type message, preferring the cached full file over
            // its URL. index is the tapped row's place among images only: with rows text, image,
            // text, image, tapping row 3 gives two entries and index 1. A tapped row that is no
            // image leaves index at 0.
            List<Uri> uriList = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < chatList.size(); i++) {
                //查找图片消息
                SChat schat = chatList.get(i);
                if (schat.getChatType().equals("image")) {

                    String url = schat.getImgUrl();
                    String absPath = ImageCacheUtil.getImageAbsPath(remoteUserId, ImageCacheUtil.getFileName(url));
                    if (!TextUtils.isEmpty(absPath) && new File(absPath).exists()) {
                        //使用本地图片
                        url = absPath;
                    }
                    uriList.add(ImageUtil.parseImageUri(url));

                    if (position == i) {
                        index = uriList.size() - 1;
                    }
                }
            }
            imageWatcher.show(uriList, index);

        } catch (Exception e) {
            // Any failure while building or showing the gallery is only printed, and the tap then
            // does nothing.
            e.printStackTrace();
        }
    }


    //播放语音
    protected void playRecord(SChat schat) {
        // A voice message's content holds the local path of its recording.
        String recordFilePath = schat.getContent();
        // The player and its status listener are built once and reused for every voice row.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayerImpl(activity);
            audioPlayer.setStatusListener(new SendStateListener(this));
        }

        LogUtil.debug(logTag + " startPlay isPlaying=" + isPlaying + " path=" + recordFilePath);

        // While something plays, any tap on a voice row only stops playback and returns, so a
        // second tap is needed to start the tapped recording.
        if (isPlaying) {
            audioPlayer.stop();
            isPlaying = false;
            return;
        }
        // Plays only when the path is non-empty and the file exists, stopping first so the new
        // path is set on a stopped player. Otherwise a toast reports the file as missing.
        if (!TextUtils.isEmpty(recordFilePath) && new File(recordFilePath).exists()) {
            audioPlayer.stop();
            audioPlayer.setPath(recordFilePath);
            audioPlayer.play();
            isPlaying = true;
        } else {
            ToastUtils.showShortToast(activity, "文件丢失，无法播放");
        }


    }

    /**
     * Selection callback supplied at construction and kept in callBack.
     */
    public interface SchatListAdapterCallBack {
        void onChatSelected(SChat schat);
    }

    final void loadImageForWatcher(Context context, Uri uri, ImageWatcher.LoadCallback loadCallback) {

        // Glide loads the requested URI into an ImageTarget that holds the watcher's callback, the
        // URI and the context.
        Glide.with(context)
                .load(uri)
                .into(new ImageTarget(this, loadCallback, uri, context));


    }
}
