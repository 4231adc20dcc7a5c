/*
 * FogManager sends this only when the name of the preset chosen for a player changes, and
 * ClientFogHandler forwards its fields to ClientFogCache.setTargetFog. Colour, start and end come
 * from the preset. transitionSeconds is the preset's own value, or dayNightTransitionSeconds when
 * the same source just switched between its day and night presets.
 */
package net.rp.rpimmersion.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.rp.rpimmersion.RpImmersion;

/**
 * Server → client: the fog to fade to — colour, distances and fade duration.
 */
public record FogSyncPacket(
        float red, float green, float blue,
        float start, float end,
        float transitionSeconds) implements CustomPacketPayload {

    public static final Type<FogSyncPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RpImmersion.MODID, "fog_sync"));
    public static final StreamCodec<FriendlyByteBuf, FogSyncPacket> STREAM_CODEC =
            StreamCodec.ofMember(FogSyncPacket::write, FogSyncPacket::new);

    private FogSyncPacket(FriendlyByteBuf buf) {
        // Six floats, read back in the order write lays them down.
        this(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeFloat(red);
        buf.writeFloat(green);
        buf.writeFloat(blue);
        buf.writeFloat(start);
        buf.writeFloat(end);
        buf.writeFloat(transitionSeconds);
    }

    @Override
    public Type<FogSyncPacket> type() { return TYPE; }
}
