/*
 * Plays one audio file at a time through a MediaPlayer held by a lazily created singleton. play()
 * prepares and starts a path, replacing the player and retrying after an exception. pause and stop
 * act only while the player is active and playing, and release frees the player and marks it
 * inactive.
 */
package com.bririrex.app.sdk.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.VLog;

/**
*	媒体播放器
*/
public class AudioPlayer {
    private static String TAG = "AudioPlayer";
    private static AudioPlayer instance;
    private MediaPlayer player;
    private String currentPath = null;
    private int retryCount = 0;
    /**
     * True from a successful play() until stop() or release(); pause() leaves it set.
     */
    private boolean active;

    private AudioPlayer(){
    	player = new MediaPlayer();
    }

    public static AudioPlayer getInstance(){
        if(instance == null)
        	instance = new AudioPlayer();
        return instance;
    }

    /**
     * @param audioPath 文件路径
     * @param isLoop 循环模式
     */
    public void play(String audioPath, boolean isLoop) {
        // A null or empty path stops playback and clears the remembered path, so the next real
        // path takes the reset branch.
        if (audioPath == null || audioPath.isEmpty()){
            stop();
            currentPath = "";
            return;
        }
        try {
            // The same path while stopped (or paused or completed, which stop() leaves as they
            // are) stops and prepares the player again without reset; an active player or a new
            // path is reset and prepared.
            if(!audioPath.equals(currentPath) || active){
                player.reset();
                player.setDataSource(audioPath);
                player.setLooping(isLoop);
                player.prepare();
            } else {
                player.stop();
                player.setLooping(isLoop);
                player.prepare();
            }
            // Success clears retryCount, so each new play() gets its own retry budget.
            player.start();
            currentPath = audioPath;
            active = true;
            retryCount = 0;
        } catch (Exception e) {
            VLog.e(TAG, e);
            // Retries recurse with a fresh MediaPlayer and a null path, which forces the reset
            // branch. The count reaches 3 on the third failure, so one play() makes at most three
            // attempts. Only success resets the count, so a failure right after that is not
            // retried.
            retryCount++;
            if(retryCount < 3){
                VLog.e(TAG, ":replay again");
                release();
                player = new MediaPlayer();
                currentPath = null;
                play(audioPath, isLoop);
            }
        }
    }
    
    public void pause() {
    	try {
            if(active && player.isPlaying()){
                player.pause();
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
	}

    public void stop() {
        try {
            if(active && player.isPlaying()){
                player.stop();
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        active = false;
    }
    
    public void release() {
    	try {
            player.release();
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    	this.active = false;
	}
}
