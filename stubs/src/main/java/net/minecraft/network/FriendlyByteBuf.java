package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/**
 * Stand-in for Minecraft's FriendlyByteBuf: the writes and reads the payloads use, over a netty
 * buffer.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public void writeInt(int value)         { source.writeInt(value); }
    public int readInt()                    { return source.readInt(); }
    public void writeFloat(float value)     { source.writeFloat(value); }
    public float readFloat()                { return source.readFloat(); }
    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public boolean readBoolean()            { return source.readBoolean(); }

    /**
     * The length is a 4-byte int with no limit in this stub, while the game writes a VarInt and
     * enforces a maximum.
     */
    public void writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
    }

    public String readUtf() {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
