package com.alredor.hear.fakeyou;

import android.media.MediaPlayer;

/**
 * The player MainActivity5 keeps; a plain MediaPlayer.
 */
public class CustomMediaPlayer extends MediaPlayer {
}
