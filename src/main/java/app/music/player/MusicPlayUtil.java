/*
 * Sends the same broadcast codes as BgMusicUtil but never checks the "isbgmusic" flag, so each
 * call broadcasts as soon as its argument checks pass. playMusic also sends a "p_isone" boolean.
 * removeMusicUrl edits MusService.playlist directly instead of broadcasting, and playDefaultMusic
 * only calls it with MusService.currentUrl.
 */
package app.music.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ntp.time.LogUtil;

import com.lanrivel.pub.service.MusService;

import java.util.ArrayList;

/**
 * 音乐播放 - 通过广播控制播放服务
 *
 */
public class MusicPlayUtil {
	
	private final static String TAG = "MusicPlayUtil";
	
	/*完全停止所有音乐播放*/
	public static void destroyMusic(Context context) {
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 95);
		context.sendBroadcast(intent_);
	}
	/*停止所有音乐播放*/
	public static void stopMusic(Context context) {
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 94);
		context.sendBroadcast(intent_);
	}
	/*暂停*/
	public static void pauseMusic(Context context) {
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 93);
		context.sendBroadcast(intent_);
	}
	/*回复继续*/
	public static void resumeMusic(Context context) {
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 91);
		context.sendBroadcast(intent_);
	}
	
	/*从队列中去除服务当前记录的音乐地址*/
	public static void playDefaultMusic(Context context) {
		// Sends no broadcast; its only effect is dropping the service's current URL from the
		// static playlist.
		removeMusicUrl(context, MusService.currentUrl);
	}
	/*播放指定地址的音乐*/
	public static void playMusic(Context context, String path, boolean isLoop) {
		if(TextUtils.isEmpty(path)){
			LogUtil.error(TAG+"playMusic url\u8def\u5f84\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u64ad\u653e");
			return;
		}
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 92);
		// isLoop goes out under the key "p_isone".
		intent_.putExtra("p_isone", isLoop);
		intent_.putExtra("p_url", path);
		context.sendBroadcast(intent_);
	}
	/*播放音乐地址队列*/
	public static void playMusicList(Context context, ArrayList<String> paths) {
		if(paths==null||paths.isEmpty()){
			LogUtil.error(TAG+"playMusic urlList\u8def\u5f84\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u64ad\u653e");
			return;
		}
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 92);
		// Same "p_ruls" key and code 92 as BgMusicUtil.playBgMusicList.
		intent_.putStringArrayListExtra("p_ruls", paths);
		context.sendBroadcast(intent_);
	}
	/*去除队列中的指定播放音响*/
	public static void removeMusicUrl(Context context, String url) {
		// An empty url or a null playlist makes this a no-op.
		if(!TextUtils.isEmpty(url)&&MusService.playlist!=null){
			for(String u : MusService.playlist){
				if(u.equals(url)){
					LogUtil.debug("removeUrl remove1="+MusService.playlist.size());
					// Collection.remove drops a single matching instance, so a URL queued twice
					// needs two calls. Returning right after the change stops the for-each loop
					// from iterating a modified collection.
					MusService.playlist.remove(url);
					LogUtil.debug("removeUrl remove2="+MusService.playlist.size());
					return;
				}
			}
		}
	}
	
}
