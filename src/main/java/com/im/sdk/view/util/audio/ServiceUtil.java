/*
 * Fetches the system AudioManager from the given context's audio service.
 */
package com.im.sdk.view.util.audio;

import android.content.Context;
import android.media.AudioManager;

public class ServiceUtil {
    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
