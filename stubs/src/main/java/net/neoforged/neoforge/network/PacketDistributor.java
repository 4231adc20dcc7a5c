package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Host;

/**
 * Stand-in for NeoForge's PacketDistributor: a payload for this machine's client goes through its
 * codec to the registered client handler; one for another player is printed.
 */
public class PacketDistributor {
    /**
     * Handled at once here, unlike NeoForge's network send.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getScoreboardName().equals(player.getScoreboardName())) {
            PayloadRegistrar.deliverToClient(payload);
        } else {
            Host.print("[packet " + player.getScoreboardName() + "] " + payload);
        }
    }
}
