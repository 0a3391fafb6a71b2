/*
 * Holds the mod identifier constant; the private constructor blocks instantiation.
 */
package com.example.Test.videoplayer;

public final class VideoPlayerMod {
    public static final String MOD_ID = "videoplayer";

    private VideoPlayerMod() {}
}
