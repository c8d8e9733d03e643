/*
 * Plays one audio URL at a time through a single shared MediaPlayer. play resets the player, loads
 * the source and starts it once asynchronous preparation finishes. stop releases the player, so
 * the next play or isPlaying call builds a fresh one.
 */
package com.talvetro.baselibrary.util;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

	private static AudioPlayer instance;
	private static byte[] lock = new byte[0];

	/**
	 * Shared by all callers. stop() releases it and sets it to null, and isPlaying() and play()
	 * recreate it.
	 */
	private static MediaPlayer mediaPlayer;

	public static AudioPlayer getInstance() {
		if (instance == null) {
			synchronized (lock) {
				instance = new AudioPlayer();
			}
		}

		return instance;
	}

	AudioPlayer() {
		mediaPlayer = new MediaPlayer();
	}

	/**
	 * When stop has released the player, this answers false and creates a new player as a side
	 * effect.
	 */
	public boolean isPlaying() {
		boolean playing = false;
		if (mediaPlayer != null) {
			Logger.d("isPlaying true");
			return mediaPlayer.isPlaying();
		}else{
			Logger.d("isPlaying false");
			mediaPlayer=new MediaPlayer();
		}
		return playing;
	}
	
	public void play(String url) {
		Logger.d("play");
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		try {
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			// reset returns the player to the idle state that setDataSource requires, whatever
			// state the previous track left it in.
			mediaPlayer.reset();
			Logger.d("media url:"+url);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(player -> mediaPlayer.start());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if(mediaPlayer.isPlaying()){
			Logger.d("stop");
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}

}
