/*
 * Defines a network payload that wraps one raw byte array under the videoserver:main identifier,
 * with a codec that encodes the array and decodes by taking every byte left in the buffer.
 */
package com.example.Test.videoplayer.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record VideoMessagePayload(byte[] data) implements class_8710 {
    public static final class_8710.class_9154<VideoMessagePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("videoserver", "main"));
    public static final class_9139<class_9129, VideoMessagePayload> CODEC = class_9139.method_56437(
            (buf, payload) -> buf.method_52983(payload.data()),
            buf -> {
                // The payload takes all remaining bytes of the buffer
                byte[] bytes = new byte[buf.readableBytes()];
                // An empty remainder yields a zero-length array, not an error.
                buf.method_52979(bytes);
                return new VideoMessagePayload(bytes);
            });

    /**
     * Returns the one static ID, shared by every payload instance.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
