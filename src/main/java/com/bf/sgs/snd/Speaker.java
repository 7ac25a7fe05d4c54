package com.bf.sgs.snd;

/**
 * The game's voices and music, each a file under snd/ in assets, played through SoundManager.
 */
public class Speaker {
	public static final String MUSIC_OUT_GAME = "snd/music/outsidegame.ogg";
	public static final String MUSIC_IN_GAME = "snd/music/ingame.ogg";

	/** Lobby music, looped. */
	public static void playMusicOutGame() {
		// Each call opens a new MediaPlayer; releasePlayerList stops them all.
		SoundManager.playSound(MUSIC_OUT_GAME, true, true);
	}

	/** Table music, looped. */
	public static void playMusicInGame() {
		SoundManager.playSound(MUSIC_IN_GAME, true, true);
	}

	/** The voice for a card or game action, male or female: snd/card/card_001_m.ogg. */
	public static void playCardSnd(int action, boolean isMan) {
		// %03d pads to three digits: action 12 by a woman gives snd/card/card_012_w.ogg.
		SoundManager.playSound(String.format("snd/card/card_%03d_%s.ogg", action, isMan ? "m" : "w"), false, false);
	}

	/** A quick-chat line: snd/talk/talk_003_w.ogg. */
	public static void playTalkSnd(int id, boolean isMan) {
		SoundManager.playSound(String.format("snd/talk/talk_%03d_%s.ogg", id, isMan ? "m" : "w"), false, false);
	}

	/** A general's skill line: snd/skill/skill_<general>_<n>.ogg; a negative n counts as 0. */
	public static void playSkillSnd(int charId, int n) {
		// Only the general is padded: charId 5, n 2 gives snd/skill/skill_005_2.ogg.
		SoundManager.playSound(String.format("snd/skill/skill_%03d_%d.ogg", charId, n < 0 ? 0 : n), false, false);
	}

	/** A general's last words: snd/dead/dead_<general>.ogg. */
	public static void playDeadWords(int charId) {
		// Played as an effect, once.
		SoundManager.playSound(String.format("snd/dead/dead_%03d.ogg", charId), false, false);
	}
}
