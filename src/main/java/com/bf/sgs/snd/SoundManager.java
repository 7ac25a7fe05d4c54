package com.bf.sgs.snd;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

import java.util.HashMap;
import java.util.Vector;

/**
 * Plays the sounds in assets (snd/...): short effects through a SoundPool, music through
 * MediaPlayers kept in a list until releasePlayerList. A missing or unplayable file is only
 * logged.
 */
public class SoundManager {
	/** switched by the settings dialog */
	public static boolean bSoundOn = true;
	public static boolean bMusicOn = true;

	static SoundPool sPool;
	/** asset path to SoundPool sample id */
	static final HashMap<String, Integer> sSamples = new HashMap<String, Integer>();
	/** sample ids still loading, with whether they loop */
	static final HashMap<Integer, Boolean> sPending = new HashMap<Integer, Boolean>();
	static final Vector<MediaPlayer> sPlayers = new Vector<MediaPlayer>();

	static Context getContext() {
		// Falls back to mActivity when no context is set.
		return MainActivity.context != null ? MainActivity.context : MainActivity.mActivity;
	}

	/**
	 * Locks the class, the same lock as the sSamples and sPending blocks and the load listener.
	 */
	static synchronized SoundPool getPool() {
		if (sPool == null) {
			AudioAttributes attrs = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
			// At most 8 effects sound at once.
			sPool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(attrs).build();
			sPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					Boolean loop;
					synchronized (SoundManager.class) {
						// Removed so that a sample is played only for the request that loaded it.
						// null means nothing waits on it, for example after release.
						loop = sPending.remove(sampleId);
					}
					// A status of 0 means the load succeeded. The sound switch is checked again
					// because it may have changed while loading.
					if (status == 0 && loop != null && bSoundOn)
						pool.play(sampleId, 1f, 1f, 1, loop ? -1 : 0, 1f);
				}
			});
		}
		return sPool;
	}

	/**
	 * Plays the asset at path. bMusic: play it as music (MediaPlayer, kept until
	 * releasePlayerList); otherwise as a short effect. bLoop repeats it.
	 */
	public static void playSound(String path, boolean bLoop, boolean bMusic) {
		if (path == null)
			return;
		if (bMusic ? !bMusicOn : !bSoundOn)
			return;
		Context c = getContext();
		if (c == null) {
			zym.pt("SoundManager: no context for " + path);
			return;
		}
		if (bMusic)
			playMusic(c, path, bLoop);
		else
			playEffect(c, path, bLoop);
	}

	static void playEffect(Context c, String path, boolean bLoop) {
		try {
			SoundPool pool = getPool();
			Integer id;
			// Lookup, load and the pending entry happen under one lock. The listener takes the
			// same lock, so it cannot run before the entry is put.
			synchronized (SoundManager.class) {
				id = sSamples.get(path);
				if (id == null) {
					AssetFileDescriptor afd = c.getAssets().openFd(path);
					int sid = pool.load(afd, 1);
					afd.close();
					sSamples.put(path, sid);
					// played when loading completes
					sPending.put(sid, bLoop);
					// The first request is played by the load listener, not here.
					return;
				}
				// A request made while the sample still loads is dropped.
				if (sPending.containsKey(id))
					return;
			}
			// A loop of -1 repeats until stopped.
			pool.play(id, 1f, 1f, 1, bLoop ? -1 : 0, 1f);
		} catch (Exception e) {
			zym.pt("SoundManager: cannot play " + path + ": " + e);
		}
	}

	static void playMusic(Context c, String path, boolean bLoop) {
		MediaPlayer mp = null;
		try {
			AssetFileDescriptor afd = c.getAssets().openFd(path);
			mp = new MediaPlayer();
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mp.setLooping(bLoop);
			mp.prepare();
			mp.start();
			// Only players that started are kept. A failed one is released below.
			sPlayers.add(mp);
		} catch (Exception e) {
			zym.pt("SoundManager: cannot play " + path + ": " + e);
			if (mp != null)
				mp.release();
		}
	}

	/**
	 * Stops and frees every music player.
	 */
	public static void releasePlayerList() {
		// Holds the Vector's lock while iterating, so no add from playMusic lands in between.
		synchronized (sPlayers) {
			for (MediaPlayer mp : sPlayers) {
				try {
					// stop can throw in some player states; the release still runs.
					mp.stop();
				} catch (Exception e) {
				}
				mp.release();
			}
			sPlayers.clear();
		}
	}

	/** Pauses all sound while the activity is in the background. */
	public static void pause() {
		synchronized (sPlayers) {
			for (MediaPlayer mp : sPlayers) {
				try {
					if (mp.isPlaying())
						mp.pause();
				} catch (Exception e) {
				}
			}
		}
		// No pool exists before the first effect.
		if (sPool != null)
			sPool.autoPause();
	}

	/** Resumes what pause stopped. */
	public static void resume() {
		synchronized (sPlayers) {
			for (MediaPlayer mp : sPlayers) {
				try {
					// Every kept player is started while music is on. A player that throws is
					// skipped.
					if (bMusicOn)
						mp.start();
				} catch (Exception e) {
				}
			}
		}
		if (sPool != null)
			sPool.autoResume();
	}

	/** Frees the players and the effect pool when the activity ends. */
	public static synchronized void release() {
		// Clears the samples too, because their ids belong to the released pool and not to the one
		// getPool builds next.
		releasePlayerList();
		if (sPool != null) {
			sPool.release();
			sPool = null;
		}
		sSamples.clear();
		sPending.clear();
	}
}
