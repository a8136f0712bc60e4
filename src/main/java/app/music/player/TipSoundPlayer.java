/*
 * Loads short sound resources into a SoundPool when constructed and plays them by resource id,
 * mapping each id to the sound id the pool returns. The enabled flag is read from
 * "key_is_tipmusic" only once, in the constructor, so setTipMusicEnabled affects only players
 * created afterwards.
 */
package app.music.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import app.prefs.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示音乐 - 短促的提示声音
 *
 */
public class TipSoundPlayer {
	private boolean enabled = true;
	private SoundPool soundPool;
	private Map<Integer, Integer> soundIds;
	private Context context;

	public TipSoundPlayer(Context context, int... sounds) {
		this.context = context;
		this.enabled = isTipMusicEnabled(context);
		if (sounds.length > 0) {
			// Allows as many simultaneous streams as resources passed; three resources permit
			// three overlapping plays.
			soundPool = new SoundPool(sounds.length, AudioManager.STREAM_MUSIC, 0);
			soundIds = new HashMap<Integer, Integer>();
			for (int sound : sounds) {
				// Keyed by resource id; load priority is 1.
				soundIds.put(sound, soundPool.load(context, sound, 1));
			}
		}
	}

	public void playSound(int sound) {
		if(!enabled)return;
		// Ids not passed to the constructor give null and play nothing.
		Integer soundId = soundIds.get(sound);
		if (soundId != null) {
			// Full volume on both channels, priority 0, no loop, normal rate.
			soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	public void release() {
		soundPool.release();
	}

	public static void setTipMusicEnabled(Context context,boolean enabled) {
		 PrefsUtil.putDefault(context, "key_is_tipmusic", enabled);
	}
	/*提示音是否启用*/
	public static boolean isTipMusicEnabled(Context context){
		return PrefsUtil.getValueOfType(context, "key_is_tipmusic", Boolean.class,true);
	}
}
