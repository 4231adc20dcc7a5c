/*
 * Connects the network and tick events to ClientFogCache, which holds all the fog state; the
 * methods here keep none of their own. RpImmersion registers handleFog and handleClear as the
 * play-to-client handlers for the two fog payloads.
 */
package net.rp.rpimmersion.client.fog;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.rp.rpimmersion.RpImmersion;
import net.rp.rpimmersion.network.FogClearPacket;
import net.rp.rpimmersion.network.FogSyncPacket;

/**
 * Feeds ClientFogCache: the server's fog payloads set or clear its target, every client tick
 * advances the fade, and logging out drops all fog.
 */
@EventBusSubscriber(modid = RpImmersion.MODID, value = Dist.CLIENT)
public class ClientFogHandler {

    public static void handleFog(FogSyncPacket packet, IPayloadContext context) {
        // Passes the packet's fields through unchanged. The server picks transitionSeconds, so a
        // switch between a source's day and night presets can fade at a different speed from a
        // change of source.
        ClientFogCache.setTargetFog(packet.red(), packet.green(), packet.blue(),
                packet.start(), packet.end(), packet.transitionSeconds());
    }

    public static void handleClear(FogClearPacket packet, IPayloadContext context) {
        ClientFogCache.clearFog();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ClientFogCache.tick();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientFogCache.reset();
    }
}
