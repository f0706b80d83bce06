package com.evveza.common.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds audio focus for a player while it plays and gives it back.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;

    public AudioFocusListener(Context context) {
        // The application context is used so the listener keeps no activity alive.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        // False when there is no audio service or the request is not granted.
        return audioManager != null && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void releaseFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Focus changes are not acted on here; the player is not paused on loss.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
