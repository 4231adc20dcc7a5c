/*
 * CameraShakeHandler.handle multiplies intensity by the client's scale only when
 * allowClientOverride is set, and turns durationSeconds into milliseconds. A new packet replaces
 * any shake that is still running.
 */
package net.rp.rpimmersion.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.rp.rpimmersion.RpImmersion;

/**
 * Server → client: shake the camera after a nearby strike. allowClientOverride says whether the
 * client config may turn it down or off.
 */
public record LightningShakePacket(
        float intensity, float durationSeconds,
        boolean allowClientOverride) implements CustomPacketPayload {

    public static final Type<LightningShakePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RpImmersion.MODID, "lightning_shake"));
    public static final StreamCodec<FriendlyByteBuf, LightningShakePacket> STREAM_CODEC =
            StreamCodec.ofMember(LightningShakePacket::write, LightningShakePacket::new);

    private LightningShakePacket(FriendlyByteBuf buf) {
        // Two floats, then the flag, matching write. For example, intensity 0.6 with a client
        // scale of 0.5 shakes at 0.3, which is at most 1.5 degrees of pitch and yaw.
        this(buf.readFloat(), buf.readFloat(), buf.readBoolean());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeFloat(intensity);
        buf.writeFloat(durationSeconds);
        buf.writeBoolean(allowClientOverride);
    }

    @Override
    public Type<LightningShakePacket> type() { return TYPE; }
}
