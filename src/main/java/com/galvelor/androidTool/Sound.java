package com.galvelor.androidTool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/** The game's sounds: assets "sound/<id>.wav", loaded on first play. */
public class Sound {
	/** True once the room's fight theme has given way: the room is won. */
	public boolean isBoss;
	private final Context context;
	private final AudioManager audio;
	private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<Integer, Integer> loaded = new HashMap<Integer, Integer>();

	public Sound(Context context) {
		this.context = context;
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** loop: 0 plays once, -1 forever. */
	public void playSound(int id, int loop) {
		Integer sound = loaded.get(id);
		if (sound == null) {
			try (AssetFileDescriptor fd = context.getAssets().openFd("sound/" + id + ".wav")) {
				sound = pool.load(fd, 1);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			loaded.put(id, sound);
		}
		float v = getVolumeCurrent() / (float) Math.max(1, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		pool.play(sound, v, v, 1, loop, 1f);
	}

	public int getVolumeCurrent() {
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
}
