package com.telrorix.pic.mitu.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telrorix.pic.mitu.RSplashActivity;

import java.util.HashMap;
import java.util.Vector;

/**
 * Sound effects from assets, played through one SoundPool at the effect volume. The music volume
 * is kept and saved, but nothing plays music.
 */
public class SoundManager
{
	private static float musicVolume = 1.0f;
	private static float effectVolume = 1.0f;
	private static SoundPool soundPool;
	private static HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	private static Vector<Integer> streamIds = new Vector<Integer>();

	/**
	 * Loads each path once; later calls return the id of the first load, or 0 when it failed.
	 */
	public static int LoadSoundEffect(String path)
	{
		Integer id = soundIds.get(path);
		if (id == null)
		{
			if (soundPool == null)
			{
				soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
			}
			try (AssetFileDescriptor afd = RSplashActivity.app.getAssets().openFd(path))
			{
				id = soundPool.load(afd, 1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				id = 0;
			}
			soundIds.put(path, id);
		}
		return id;
	}

	public static void PlayEffect(int soundId, boolean loop)
	{
		if (effectVolume <= 0 || soundPool == null)
			return;
		int streamId = soundPool.play(soundId, effectVolume, effectVolume, 1, loop ? -1 : 0, 1);
		if (streamId != 0)
			streamIds.add(streamId);
	}

	public static void StopAllEffect()
	{
		for (int streamId : streamIds)
		{
			soundPool.stop(streamId);
		}
		streamIds.clear();
	}

	public static void StopBackgroundMusic()
	{
	}

	public static float GetBackgroundMusicVolume()
	{
		return musicVolume;
	}

	public static void SetBackgroundMusicVolume(float volume)
	{
		musicVolume = volume;
	}

	public static float GetEffectVolume()
	{
		return effectVolume;
	}

	public static void SetEffectVolume(float volume)
	{
		effectVolume = volume;
	}
}
