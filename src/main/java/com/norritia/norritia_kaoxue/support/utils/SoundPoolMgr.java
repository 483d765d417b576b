/*
 * Keeps one SoundPool of up to four streams for the app and starts loading every sample in the
 * constructor. Loads finish asynchronously, and the load callback records each successful sample
 * id in loaded. play skips any id not yet recorded, so a sound asked for before its load completes
 * is silently dropped. The last stream started is kept so that stopSnd can stop it.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Short sounds of the games and lessons, loaded from res/raw when first asked for.
 */
public class SoundPoolMgr {

    private static SoundPoolMgr instance;

    private final SoundPool pool;
    /**
     * Sample ids whose load reported status 0, which means success.
     */
    private final Set<Integer> loaded = new HashSet<Integer>();
    private final int right, wrong, tapRight, tapWrong, ding, mudQuestion, mudQuestion2, mudOption1;
    /**
     * Stream of the most recent successful play. 0 means none, which is also what SoundPool.play
     * returns on failure.
     */
    private int streamId;

    public static synchronized SoundPoolMgr getInstance() {
        if (instance == null) {
            instance = new SoundPoolMgr();
        }
        return instance;
    }

    private SoundPoolMgr() {
        pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    loaded.add(sampleId);
                }
            }
        });
        right = load(R.raw.snd_right);
        wrong = load(R.raw.snd_wrong);
        tapRight = load(R.raw.snd_tap_right);
        tapWrong = load(R.raw.snd_tap_wrong);
        ding = load(R.raw.snd_ding);
        mudQuestion = load(R.raw.mud_guide_question);
        mudQuestion2 = load(R.raw.mud_guide_question2);
        mudOption1 = load(R.raw.mud_guide_option1);
    }

    private int load(int resId) {
        return pool.load(GlobalApp.appContext, resId, 1);
    }

    private void play(int soundId) {
        if (loaded.contains(soundId)) {
            // Plays at full volume on both channels, priority 1, no loop and normal rate. Each
            // call replaces streamId, so an earlier stream can no longer be stopped by stopSnd.
            streamId = pool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void playRightSnd() {
        play(right);
    }

    public void playWrongSnd() {
        play(wrong);
    }

    public void playTapRightSnd() {
        play(tapRight);
    }

    public void playTapWrongSnd() {
        play(tapWrong);
    }

    public void playDingSnd() {
        play(ding);
    }

    public void playMudGuideQuestion() {
        play(mudQuestion);
    }

    public void playMudGuideQuestion2() {
        play(mudQuestion2);
    }

    public void playMudGuideOption1() {
        play(mudOption1);
    }

    public void stopSnd() {
        // Only the last stream is stopped, and the id is reset so a second call does nothing.
        if (streamId != 0) {
            pool.stop(streamId);
            streamId = 0;
        }
    }
}
