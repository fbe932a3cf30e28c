/*
 * Abstract base that creates a four-stream SoundPool, lets a subclass fill soundMap in
 * putRawResource, and plays raw resources one after another on a background thread. The volume is
 * either full or the current music volume scaled to 0–1.
 */
package droid.frame.utils.android;

import droid.frame.utils.misc.Logger;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import droid.frame.App;

import java.util.HashMap;

/**
 * SoundPool 应用例子<br>
 * 调用者必须实现 putRawResource<br>
 * soundMap.put(resId, soundId);
 *
 */
@SuppressLint("UseSparseArrays")
public abstract class SoundPoolExt {

    protected SoundPool soundPool;
    /**
     * Maps raw resource ids to SoundPool sound ids, filled in by putRawResource.
     */
    protected HashMap<Integer, Integer> soundMap;
    private final int maxStreams = 4;

    protected SoundPoolExt() {
        this.soundMap = new HashMap<Integer, Integer>();
        // init calls the abstract putRawResource from this constructor, before subclass field
        // initializers run, so implementations must not rely on their own instance fields.
        init();
    }

    private void init() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 100);
        putRawResource();
        // SoundPool.load is asynchronous; this 100 ms block on the constructing thread is the only
        // wait before the first play.
        SystemClock.sleep(100);
    }

    /**
     * 播放
     * 
     * @param soundResIds 在 putRawResource() 中 put 的对象
     * @param play_max_volume 是否使用最大音量播放
     */
    public void play(final boolean play_max_volume, final Integer... soundResIds) {
        if (soundResIds.length == 0) {
            return;
        }
        if (soundPool == null) {
            init();
        }
        AudioManager am = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Example: music volume 7 of a maximum 15 gives about 0.47 for both channels.
        final float volume = play_max_volume ? 1 : ((float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int soundResId : soundResIds) {
                    Integer soundId = soundMap.get(soundResId);
                    if (soundId == null) {
                        // Ids missing from soundMap are loaded on the spot but not stored, so each
                        // such call loads them again.
                        soundId = soundPool.load(App.getContext(), soundResId, 1);
                    }
                    play(soundId, volume);
                    // MediaPlayer is created only to read the clip length. The thread sleeps that
                    // long, so three 500 ms clips take about 1.5 s in sequence.
                    MediaPlayer player = MediaPlayer.create(App.getContext(), soundResId);
                    int duration = player.getDuration();
                    player.release();
                    try {
                        Thread.sleep(duration);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Failures are logged and swallowed so one bad sound does not stop the rest of the sequence.
     */
    private void play(int soundId, float volume) {
        try {
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger.error("SoundPoolUtils_", " soundPool.play 异常", e);
        }
    }

    protected abstract void putRawResource();

}
