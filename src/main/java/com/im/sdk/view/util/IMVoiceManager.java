/*
 * Plays one voice clip at a time from a file path through a single process-wide MediaPlayer and
 * reports length, progress and end to one registered VoicePlayCallBack. Each public play or seek
 * entry requests audio focus, builds a fresh player, prepares it synchronously, reports the total
 * length, starts it and then starts a Handler tick. While mDeviceState is PLAY_DOING, that tick
 * reposts itself and reports remaining seconds, a percentage and hh:mm:ss text. Completion,
 * stopPlay, stopPlayByPause, clear and a focus change all clear pending ticks, set PLAY_STOP,
 * release the player and abandon focus.
 */
package com.im.sdk.view.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.im.common.utils.IMAudioManager;

import java.io.File;
import java.util.ArrayList;

public class IMVoiceManager {

    /**
     * Volatile together with the double-checked lock in getInstance, so other threads see only a
     * fully constructed instance.
     */
    private static volatile IMVoiceManager voiceManager;

    /**
     * Used both as a public constant and as the Handler message code for the progress tick.
     */
    public final int MSG_TIME_INTERVAL = 100;

    /**
     * Recording codes are in the 2xx range and playback codes in the 3xx range; mDeviceState holds
     * one of them.
     */
    public final int MEDIA_STATE_UNDEFINE = 200;
    public final int MEDIA_STATE_RECORD_STOP = 210;
    public final int MEDIA_STATE_RECORD_DOING = 220;
    public final int MEDIA_STATE_RECORD_PAUSE = 230;

    public final int MEDIA_STATE_PLAY_STOP = 310;
    public final int MEDIA_STATE_PLAY_DOING = 320;
    public final int MEDIA_STATE_PLAY_PAUSE = 330;

    private ArrayList<File> mRecList = new ArrayList<File>();

    private Context mContext = null;

    /**
     * Starting at UNDEFINE keeps isPlaying and isPause false, and makes seekBarTouch do nothing
     * until some playback call sets a 3xx state.
     */
    private int mDeviceState = MEDIA_STATE_UNDEFINE;   //初始状态
    private int mSavedState;

    private MediaRecorder mMediaRecorder = null;
    private MediaPlayer mMediaPlayer = null;

    /**
     * mRecTimePrev is the timestamp of the last recording tick; mRecTimeSum adds up the elapsed
     * seconds between ticks.
     */
    private String mRecTimePrev;
    private long mRecTimeSum = 0;

    private String recordFilePath = "";

    private String playFilePath;

    /**
     * -1 means the total length is read from the player; any value above -1 is used as the total
     * in seconds instead.
     */
    private long mDuration = -1;

    private VoicePlayCallBack voicePlayCallBack;

    private IMVoiceManager(Context context) {
        mContext = context;
    }

    public static IMVoiceManager getInstance(Context context) {
        if (voiceManager == null) {
            synchronized (IMVoiceManager.class) {
                if (voiceManager == null) {
                    // Only the first caller's context is used; keeping the application context
                    // stops the long-lived singleton from holding a shorter-lived one.
                    voiceManager = new IMVoiceManager(context.getApplicationContext());
                }
            }
        }
        return voiceManager;
    }

    private MediaPlayer.OnCompletionListener mPlayCompetedListener
            = new MediaPlayer.OnCompletionListener() {

        // Runs when the clip ends, or after an error, because the error listener returns false.
        public void onCompletion(MediaPlayer mp) {
            mDeviceState = MEDIA_STATE_PLAY_STOP;

            // Pending ticks are removed before the player is released, so the Handler stops
            // reading a player that no longer exists.
            mHandler.removeMessages(MSG_TIME_INTERVAL);

            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Nulling the field makes later stopMedia calls see no player instead of a released
            // one.
            mMediaPlayer = null;

            if (voicePlayCallBack != null) {
                voicePlayCallBack.playFinish();
            }
            releaseAudioFocus();
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that first constructed the singleton,
     * so every tick and the playDoing callbacks run there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_TIME_INTERVAL:
                        IMVoiceTimeUtils ts;

                        // Recording branch: adds the seconds since the previous stamp to the sum,
                        // moves the stamp to now and re-arms itself every 1000 ms.
                        if (mDeviceState == MEDIA_STATE_RECORD_DOING) {
                            ts = IMVoiceTimeUtils.timeSpanToNow(mRecTimePrev);

                            mRecTimeSum += ts.mDiffSecond;
                            mRecTimePrev = IMVoiceTimeUtils.getTimeStrFromMillis(ts.mNowTime);

                            ts = IMVoiceTimeUtils.timeSpanSecond(mRecTimeSum);

                            mHandler.sendEmptyMessageDelayed(MSG_TIME_INTERVAL, 1000);
                        } else if (mDeviceState == MEDIA_STATE_PLAY_DOING) {
                            long totalTime;
                            // totalTime is in seconds. Example: duration 65000 ms with mDuration
                            // -1 gives 65; at position 12500 ms, integer division gives 12, so
                            // remainTime is 53.
                            if (mDuration > -1)
                                totalTime = mDuration;
                            else
                                totalTime = mMediaPlayer.getDuration() / 1000;
                            int current = mMediaPlayer.getCurrentPosition();
                            long remainTime = totalTime - current / 1000;
                            ts = IMVoiceTimeUtils.timeSpanSecond(remainTime);

                            // Percentage of the player's own duration in milliseconds; for the
                            // example above, 12500*100/65000 = 19.
                            int progress = (current * 100) / mMediaPlayer.getDuration();

                            if (voicePlayCallBack != null) {
                                // A negative remainder is clamped to 0 for the length argument
                                // only; the text is built from the unclamped value.
                                voicePlayCallBack.playDoing(remainTime <= 0 ? 0 : remainTime, progress,
                                        String.format("%02d:%02d:%02d", ts.mSpanHour, ts.mSpanMinute, ts.mSpanSecond));
                            }
                            // Reposts every 10 ms, so the loop ends only when the state leaves
                            // PLAY_DOING or the message is removed.
                            mHandler.sendEmptyMessageDelayed(MSG_TIME_INTERVAL, 10);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                // 播放器已释放时读取进度会抛出异常，忽略即可
            }
        }
    };

    /**
     * Only one listener is kept; each call replaces it, and clear() sets it to null.
     */
    public void setVoicePlayListener(VoicePlayCallBack voicePlayCallBack) {
        this.voicePlayCallBack = voicePlayCallBack;
    }

    public VoicePlayCallBack getVoicePlayCallBack() {
        return voicePlayCallBack;
    }

    /**
     * 播放状态回调
     */
    public interface VoicePlayCallBack {

        /**
         * Called once per successful prepare, with the total seconds and the same value as
         * hh:mm:ss.
         */
        void voiceTotalLength(long length, String text);

        /**
         * length is the remaining seconds (never below 0), progress is 0 to 100, and text is the
         * remaining time as hh:mm:ss.
         */
        void playDoing(long length, int progress, String text);

        void playStart();

        void playPause();

        void playFinish();

        void playError();
    }

    /**
     * An empty or null path only reports playFinish, with no focus request and no change of state.
     */
    public void startPlay(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playFinish();
            }
        } else {
            this.playFilePath = filePath;
            requestAudioFocus();
            startPlay(true);
        }
    }

    /**
     * 停止播录音
     */
    public void stopPlay() {
        // Ticks are removed before the player is torn down, so a queued tick cannot report
        // progress after playFinish.
        mHandler.removeMessages(MSG_TIME_INTERVAL);

        mDeviceState = MEDIA_STATE_PLAY_STOP;

        stopMedia(mMediaPlayer, true);
        mMediaPlayer = null;

        if (voicePlayCallBack != null) {
            voicePlayCallBack.playFinish();
        }
        releaseAudioFocus();
    }

    /**
     * 通知回调播放结束
     */
    public void playFinish() {
        if (voicePlayCallBack != null) {
            voicePlayCallBack.playFinish();
        }
    }

    /**
     * 停止播放并通知回调暂停
     */
    public void stopPlayByPause() {
        // Same teardown as stopPlay but reports playPause; the audio focus listener also calls
        // this.
        mHandler.removeMessages(MSG_TIME_INTERVAL);

        mDeviceState = MEDIA_STATE_PLAY_STOP;

        stopMedia(mMediaPlayer, true);
        mMediaPlayer = null;

        if (voicePlayCallBack != null) {
            voicePlayCallBack.playPause();
        }
        releaseAudioFocus();
    }

    /**
     * 暂停播放录音
     */
    public void tempPausePlay() {
        // The player stays prepared, so seekBarTouch can later resume it in place; no callback is
        // fired and focus is kept.
        mHandler.removeMessages(MSG_TIME_INTERVAL);

        mDeviceState = MEDIA_STATE_PLAY_PAUSE;
        pauseMedia(mMediaPlayer);
    }

    /**
     * i is a percentage; for a 40000 ms clip, i = 25 seeks to 25*40000/100 = 10000 ms. A paused
     * player resumes and restarts the tick, a stopped one is rebuilt from playFilePath, and
     * UNDEFINE does nothing.
     */
    public void seekBarTouch(int i) {
        requestAudioFocus();
        mMediaRecorder = null;
        if (mDeviceState == MEDIA_STATE_PLAY_DOING) {
            seektoStartMedia(mMediaPlayer, (i * mMediaPlayer.getDuration() / 100));
        } else if (mDeviceState == MEDIA_STATE_PLAY_PAUSE) {
            mDeviceState = MEDIA_STATE_PLAY_DOING;
            seektoStartMedia(mMediaPlayer, (i * mMediaPlayer.getDuration() / 100));
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playStart();
            }
            mHandler.removeMessages(MSG_TIME_INTERVAL);
            mHandler.sendEmptyMessage(MSG_TIME_INTERVAL);
        } else if (mDeviceState == MEDIA_STATE_PLAY_STOP) {
            if (TextUtils.isEmpty(playFilePath)) {
                return;
            }
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playStart();
            }
            startAndSeektoMedia(i);
        }
    }

    /**
     * Replaces playFilePath with url, reports playStart and rebuilds the player starting at
     * percentage i.
     */
    public void seekToPlay(String url, int i) {
        requestAudioFocus();
        mMediaRecorder = null;

        if (TextUtils.isEmpty(url)) {
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playFinish();
            }
        }
        playFilePath = url;
        if (voicePlayCallBack != null) {
            voicePlayCallBack.playStart();
        }
        startAndSeektoMedia(i);
    }

    /**
     * 指定进度播放
     *
     * @param url 文件播放地址
     * @param i   进度百分比
     */
    public void seekToPlayNoFinish(String url, int i) {
        // Like seekToPlay but has no empty-url branch; the path goes straight to the rebuild.
        requestAudioFocus();
        mMediaRecorder = null;

        playFilePath = url;
        if (voicePlayCallBack != null) {
            voicePlayCallBack.playStart();
        }
        startAndSeektoMedia(i);
    }

    /**
     * 播放录音
     */
    private void startPlay(boolean init) {
        // Releases any current player before making a new one, so only one MediaPlayer is alive at
        // a time. The error listener returns false, so MediaPlayer then calls the completion
        // listener.
        try {
            mMediaRecorder = null;

            stopMedia(mMediaPlayer, true);
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(mPlayCompetedListener);
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

            // prepare blocks; on failure prepareMedia has already reported playError, and the
            // state stays as it was.
            if (prepareMedia(mMediaPlayer, playFilePath)) {
                mDeviceState = MEDIA_STATE_PLAY_DOING;

                long totalTime;
                if (mDuration > -1)
                    totalTime = mDuration;
                else
                    totalTime = mMediaPlayer.getDuration() / 1000;
                IMVoiceTimeUtils ts = IMVoiceTimeUtils.timeSpanSecond(totalTime);

                String text = String.format("%02d:%02d:%02d", ts.mSpanHour, ts.mSpanMinute, ts.mSpanSecond);
                if (voicePlayCallBack != null) {
                    voicePlayCallBack.voiceTotalLength(totalTime, text);
                }

                // Both branches seek to 0, so playback always starts from the beginning.
                if (init) {
                    seektoMedia(mMediaPlayer, 0);
                } else {
                    seektoMedia(mMediaPlayer, 0);
                }


                // The tick is started with no delay, and only if start() succeeded.
                if (playMedia(mMediaPlayer)) {
                    mHandler.removeMessages(MSG_TIME_INTERVAL);
                    mHandler.sendEmptyMessageDelayed(MSG_TIME_INTERVAL, 0);
                }
            }
        } catch (Exception ex) {
            Log.w("play error", ex.getMessage());
        }
    }

    /**
     * s is a percentage, turned into a target in milliseconds with s*duration/100 after prepare,
     * the same way as seekBarTouch.
     */
    private void startAndSeektoMedia(int s) {
        try {
            mMediaRecorder = null;

            stopMedia(mMediaPlayer, true);
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(mPlayCompetedListener);
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

            if (prepareMedia(mMediaPlayer, playFilePath)) {
                mDeviceState = MEDIA_STATE_PLAY_DOING;

                long totalTime;
                if (mDuration > -1)
                    totalTime = mDuration;
                else
                    totalTime = mMediaPlayer.getDuration() / 1000;
                IMVoiceTimeUtils ts = IMVoiceTimeUtils.timeSpanSecond(totalTime);

                String text = String.format("%02d:%02d:%02d", ts.mSpanHour, ts.mSpanMinute, ts.mSpanSecond);
                if (voicePlayCallBack != null) {
                    voicePlayCallBack.voiceTotalLength(totalTime, text);
                }

                // seektoStartMedia seeks and then starts; the progress tick runs only when both
                // succeed.
                if (seektoStartMedia(mMediaPlayer, s * mMediaPlayer.getDuration() / 100)) {
                    mHandler.removeMessages(MSG_TIME_INTERVAL);
                    mHandler.sendEmptyMessageDelayed(MSG_TIME_INTERVAL, 0);
                }
            }
        } catch (Exception ex) {
            Log.w("play error", ex.getMessage());
        }
    }

    /**
     * 是否正在播放录音
     */
    public boolean isPlaying() {
        return mDeviceState == MEDIA_STATE_PLAY_DOING;
    }

    public boolean isPause() {
        return mDeviceState == MEDIA_STATE_PLAY_PAUSE;
    }

    public String getPlayFilePath() {
        return playFilePath;
    }

    /**
     * Returns true only when setDataSource and prepare both succeed; any exception becomes
     * playError and false.
     */
    private boolean prepareMedia(MediaPlayer mp, String file) {
        boolean result = false;
        try {
            mp.setDataSource(file);
            mp.prepare();
            result = true;
        } catch (Exception ex) {
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playError();
            }
        }
        return result;
    }

    private boolean playMedia(MediaPlayer mp) {
        boolean result = false;
        try {
            if (mp != null) {
                mp.start();
                result = true;
            }
        } catch (Exception ex) {
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playError();
            }
        }
        return result;
    }

    /**
     * A null player or negative position returns false without calling playError; only an
     * exception from seekTo reports an error.
     */
    private boolean seektoMedia(MediaPlayer mp, int s) {
        boolean result = false;
        try {
            if (mp != null && s >= 0) {
                mp.seekTo(s);
                result = true;
            }
        } catch (Exception ex) {
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playError();
            }
        }
        return result;
    }

    /**
     * Same checks as seektoMedia, but it also starts playback after the seek.
     */
    private boolean seektoStartMedia(MediaPlayer mp, int s) {
        boolean result = false;
        try {
            if (mp != null && s >= 0) {
                mp.seekTo(s);
                mp.start();
                result = true;
            }
        } catch (Exception ex) {
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playError();
            }
        }
        return result;
    }

    /**
     * @param isRelease true : 立即释放  ， false : 不释放
     */
    private boolean stopMedia(MediaPlayer mp, boolean isRelease) {
        boolean result = false;
        try {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                    result = true;
                }

                if (isRelease) {
                    mp.release();
                }
            }
        } catch (Exception ex) {
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playError();
            }
        }
        return result;
    }

    /**
     * Pausing a player that is not in a pausable state throws, which is turned into playError.
     */
    private boolean pauseMedia(MediaPlayer mp) {
        boolean result = false;
        try {
            if (mp != null) {
                mp.pause();
                result = true;
            }
        } catch (Exception ex) {
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playError();
            }
        }
        return result;
    }

    private final IMAudioManager imAudioManager = new IMAudioManager();
    private final AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Loss and every gain code lead to stopPlayByPause; other codes, such as transient
            // loss or ducking, fall through to default and are ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    stopPlayByPause();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 请求获取音频焦点
     */
    private void requestAudioFocus() {
        // Paired with the destroy call in releaseAudioFocus. If the focus request throws, the
        // trace is printed and playback goes on anyway.
        IMProximityUtil.INSTANCE.create();
        try {
            imAudioManager.requestAudioFocus(1, 2, 3, 3, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放音频焦点
     */
    private void releaseAudioFocus() {
        imAudioManager.abandonAudioFocus();
        IMProximityUtil.INSTANCE.destroy();
    }

    /**
     * The callback is dropped before the player is stopped, so this teardown reports neither
     * playFinish nor any playError.
     */
    public void clear() {
        releaseAudioFocus();
        voicePlayCallBack = null;
        mHandler.removeMessages(MSG_TIME_INTERVAL);
        mDeviceState = MEDIA_STATE_PLAY_STOP;
        stopMedia(mMediaPlayer, true);
        mMediaPlayer = null;
    }
}
