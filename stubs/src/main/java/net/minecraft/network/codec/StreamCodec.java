package net.minecraft.network.codec;

/**
 * Stand-in for Minecraft's StreamCodec: encodes a value to a buffer and decodes it back.
 */
public interface StreamCodec<B, V> {
    V decode(B buffer);
    void encode(B buffer, V value);

    @FunctionalInterface
    interface StreamMemberEncoder<B, V> { void encode(V value, B buffer); }

    @FunctionalInterface
    interface StreamDecoder<B, V> { V decode(B buffer); }

    /** A codec from a value's own write method and a constructor that reads. */
    static <B, V> StreamCodec<B, V> ofMember(StreamMemberEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B buffer) { return decoder.decode(buffer); }
            public void encode(B buffer, V value) { encoder.encode(value, buffer); }
        };
    }

    /** A codec for a payload with no fields: nothing is written, and the one value is read back. */
    static <B, V> StreamCodec<B, V> unit(V value) {
        // Any value encodes here, unlike the game, which throws IllegalStateException unless it
        // equals the unit value.
        return ofMember((v, buffer) -> {}, buffer -> value);
    }
}
