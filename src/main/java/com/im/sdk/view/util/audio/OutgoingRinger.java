/*
 * Plays a short one-shot sound for an outgoing event through a single MediaPlayer. start creates
 * that player, and stop, pause and restart act on it. start ignores calls that arrive within 100
 * ms of the last accepted one, releases any earlier player, routes the sound as a ringtone and
 * sets its level from the ring mode and the caller's volume.
 */
package com.im.sdk.view.util.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.im.sdk.R;

public class OutgoingRinger {
    @SuppressWarnings("unused")
    private static final String TAG = OutgoingRinger.class.getSimpleName();
    private final Context context;
    private MediaPlayer mediaPlayer;
    private SoundPool soundPool;
    private boolean soundOutLoaded;
    private int soundOut;
    private int soundIn;

    private long lastSoundOutPlay;

    public OutgoingRinger(@NonNull Context context) {
        this.context = context;
    }

    public void start(int outgoingRingMode, int volume, MediaPlayer.OnCompletionListener onCompletion) {
        // A mode of zero or less turns the sound off and leaves any current player untouched.
        if(outgoingRingMode<=0) {
            return;
        }


        // A call within 100 ms of the last accepted one is dropped, and the timestamp moves only
        // when a call passes.
        if( Math.abs(SystemClock.elapsedRealtime()-lastSoundOutPlay) <=100//间隔太短
        ){
            return;
        }
        lastSoundOutPlay =SystemClock.elapsedRealtime();

        // The caller's volume is counted in steps of five, so 10 becomes 2.0.
        float outgoingVolume = Integer.valueOf(volume).floatValue() / 5;
        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
        int rawRingRes = R.raw.send_message_completed;

        mediaPlayer = MediaPlayer.create(context, rawRingRes);

        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(onCompletion);
        float volumeMultiplier;


        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build());
        }

        // Scale playback down so a loud current volume plays at a fifth of the maximum
        if (outgoingRingMode > outgoingVolume) {
            // With mode 3 and volume 5, 1.0 is below 3, so both channels play at 1/3; volume 20
            // gives 4.0, which is not below 3, so the level stays at 1.
            volumeMultiplier = outgoingVolume / Integer.valueOf(outgoingRingMode).floatValue();
        } else {
            volumeMultiplier = 1;
        }
        mediaPlayer.setVolume(volumeMultiplier, volumeMultiplier);

        // A failed start is swallowed and does not throw to the caller.
        try {
            mediaPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {

        }
    }

    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Releasing the player and clearing the field turns pause and restart into no-ops until
        // start builds a new player.
        mediaPlayer.release();
        mediaPlayer = null;
    }
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause();
    }

    public void restart() {
        if (mediaPlayer == null) {
            return;
        }
        // After a pause, this resumes from the paused position.
        mediaPlayer.start();
    }

}
