/*
 * Sends background-music commands to the playback service by broadcasting an Intent with
 * MusService.receiverAction, carrying an integer "p_state" code and, for play requests, either one
 * "p_url" or a "p_ruls" list. A preference flag stored under "isbgmusic" gates the play and resume
 * calls. Pause, stop and destroy broadcast whether or not the flag is set. Turning the flag off
 * also broadcasts a pause straight away.
 */
package app.music.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.AppConstants;
import app.ntp.time.LogUtil;
import app.prefs.PrefsUtil;

import com.lanrivel.pub.service.MusService;

import java.util.ArrayList;

/**
 * 背景音乐 - 通过广播控制播放服务
 *
 */
public class BgMusicUtil {
	
		
	private final static String TAG = "BgMusicPlayUtil";
	
	
	/**
	 * defaultEnabled is handed to PrefsUtil as the fallback value under the same "isbgmusic" key
	 * that setBgMusicEnabled writes.
	 */
	public static boolean getBgMusicEnabled(Context context,boolean defaultEnabled) { 
		return PrefsUtil.getValueOfType(context, "isbgmusic", Boolean.class,defaultEnabled);
	}
	public static void setBgMusicEnabled(Context context,boolean enabled) {
		 // The flag is saved before the pause goes out; setting it back to true sends nothing, so
		 // playback must be restarted by a later play or resume call.
		 PrefsUtil.putDefault(context, "isbgmusic", enabled);
		 if(!enabled)pauseBgMusic(context);
	}
	/*背景音乐是否启动*/
	public static boolean isBgMusicEnabled(Context context){
		// Falls back to true, so a device with nothing stored counts as enabled.
		return getBgMusicEnabled(context,true);
	}
	/*暂停*/
	public static void pauseBgMusic(Context context) {
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 93);
		context.sendBroadcast(intent_);
	}
	/*回复继续*/
	public static void resumeBgMusic(Context context) {
		// Resume uses code 91, while pause uses 93 and carries no URL.
		if(!isBgMusicEnabled(context))return;
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 91);
		context.sendBroadcast(intent_);
	}

	/*播放默认音乐*/
	public static void playDefaultBgMusic(Context context) {
		// The configured path is checked before the enabled flag, so a missing path is logged even
		// while background music is off.
		if(TextUtils.isEmpty(AppConstants.bgMusicPath)){
			LogUtil.error(TAG+"playDefaultBgMusic \u6ca1\u6709\u914d\u7f6e\u9ed8\u8ba4\u80cc\u666f\u97f3\u4e50\uff0c\u65e0\u6cd5\u64ad\u653e");
			return;
		}
		if(!isBgMusicEnabled(context))return;
		Intent intent_ = new Intent(MusService.receiverAction);
		// Uses code 92, the same as playBgMusic; the only difference is the source of the URL.
		intent_.putExtra("p_state", 92);
		intent_.putExtra("p_url", AppConstants.bgMusicPath);
		context.sendBroadcast(intent_);
		LogUtil.debug(TAG+"playDefaultBgMusic  BaseConstants.BGMUSIC_PATH = "+AppConstants.bgMusicPath);
	}
	/*完全停止所有背景音乐播放*/
	public static void destroyBgMusic(Context context) {
		// Code 95 here versus 94 in stopBgMusic; MusicPlayUtil sends the same two codes.
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 95);
		context.sendBroadcast(intent_);
	}
	/*停止所有背景音乐播放*/
	public static void stopBgMusic(Context context) {
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 94);
		context.sendBroadcast(intent_);
	}
	/*播放指定地址的音乐*/
	public static void playBgMusic(Context context, String path) {
		if(TextUtils.isEmpty(path)){
			LogUtil.error(TAG+"playMusic url\u8def\u5f84\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u64ad\u653e");
			return;
		}
		if(!isBgMusicEnabled(context))return;
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 92);
		intent_.putExtra("p_url", path);
		context.sendBroadcast(intent_);
	}
	/*播放音乐地址队列*/
	public static void playBgMusicList(Context context, ArrayList<String> paths) {
		if(paths==null||paths.isEmpty()){
			LogUtil.error(TAG+"playMusic urlList\u8def\u5f84\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u64ad\u653e");
			return;
		}
		if(!isBgMusicEnabled(context))return;
		Intent intent_ = new Intent(MusService.receiverAction);
		intent_.putExtra("p_state", 92);
		// The list goes under "p_ruls" with the same code 92 that single-URL requests use.
		intent_.putStringArrayListExtra("p_ruls", paths);
		context.sendBroadcast(intent_);
	}
}
