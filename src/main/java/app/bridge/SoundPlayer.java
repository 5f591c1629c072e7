/*
 * The new-message sound: a short tone, 16-bit mono at 22050 Hz, made once, and the track that
 * plays it (the previous one is released before a new one starts).
 */
package app.bridge;

import android.media.AudioTrack;

import stdlib.LazyValue;

public final class SoundPlayer {
    public static final Object lock = new Object();
    public static AudioTrack track;
    public static final LazyValue samples = new LazyValue(() -> {
        // 0.15 s of 880 Hz, fading out so the end does not click.
        short[] tone = new short[3308];
        for (int i = 0; i < tone.length; i++) {
            double fade = 1.0 - (double) i / tone.length;
            tone[i] = (short) (Math.sin(2 * Math.PI * 880 * i / 22050.0) * fade * 12000);
        }
        return tone;
    });
}
