package net.rp.rpimmersion.client.fog;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.rp.rpimmersion.RpImmersion;
import net.rp.rpimmersion.client.ClientPermissions;
import net.rp.rpimmersion.config.ClientImmersionConfig;

/**
 * Hooks into NeoForge fog events on the client side.
 *
 * ComputeFogColor — replaces the fog/sky colour with the faded values.
 * RenderFog       — replaces near/far fog distances with the faded values.
 *
 * Both only activate while server fog is active, unless the player may
 * override fog and has disabled server fog in the client config.
 */
@EventBusSubscriber(modid = RpImmersion.MODID, value = Dist.CLIENT)
public class FogEventHandler {

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // Always sample vanilla colour so ClientFogCache has a baseline for fade-out
        ClientFogCache.sampleVanillaColor(event.getRed(), event.getGreen(), event.getBlue());

        if (!shouldApply()) return;
        event.setRed(ClientFogCache.getCurrentRed());
        event.setGreen(ClientFogCache.getCurrentGreen());
        event.setBlue(ClientFogCache.getCurrentBlue());
    }

    @SubscribeEvent
    public static void onFogRender(ViewportEvent.RenderFog event) {
        // Vanilla distances are read only when not overriding; while overriding, the event holds
        // our values, so sampling them would corrupt the vanilla baseline.
        if (!shouldApply()) {
            // Still track vanilla distances so fade-out works
            ClientFogCache.sampleVanillaDistances(
                event.getNearPlaneDistance(),
                event.getFarPlaneDistance());
            return;
        }

        event.setNearPlaneDistance(ClientFogCache.getCurrentStart());
        event.setFarPlaneDistance(ClientFogCache.getCurrentEnd());
        // Canceling the event makes the renderer use the distances set here.
        event.setCanceled(true);
    }

    private static boolean shouldApply() {
        if (!ClientFogCache.isActive()) return false;
        // Only players allowed to override fog can turn server fog off in their client config.
        if (ClientPermissions.canOverrideFog()) {
            try {
                if (ClientImmersionConfig.DISABLE_SERVER_FOG.get()) return false;
            } catch (IllegalStateException ignored) {
                // Config not yet loaded at startup — default to allowing fog
            }
        }
        return true;
    }
}
