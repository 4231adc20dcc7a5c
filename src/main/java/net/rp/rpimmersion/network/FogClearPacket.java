/*
 * FogManager sends this when no preset applies to a player who was last sent one. ClientFogHandler
 * hands it to ClientFogCache.clearFog.
 */
package net.rp.rpimmersion.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.rp.rpimmersion.RpImmersion;

/**
 * Server → client: no server fog applies any more; fade back to vanilla.
 */
public record FogClearPacket() implements CustomPacketPayload {

    public static final Type<FogClearPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RpImmersion.MODID, "fog_clear"));
    /**
     * The payload has no fields, so the unit codec writes nothing and decodes every message to
     * this one shared instance.
     */
    public static final StreamCodec<FriendlyByteBuf, FogClearPacket> STREAM_CODEC =
            StreamCodec.unit(new FogClearPacket());

    @Override
    public Type<FogClearPacket> type() { return TYPE; }
}
