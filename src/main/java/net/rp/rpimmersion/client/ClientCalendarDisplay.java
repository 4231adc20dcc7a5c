package net.rp.rpimmersion.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.rp.rpimmersion.RpImmersion;
import net.rp.rpimmersion.config.CalendarConfig;
import net.rp.rpimmersion.network.CalendarSyncPacket;

/**
 * Client side of the RP calendar: keeps the last date the server sent and shows it as displayMode
 * says — HUD in the top-left corner every frame, ACTION_BAR when it arrives, BOTH, or NONE.
 */
@EventBusSubscriber(modid = RpImmersion.MODID, value = Dist.CLIENT)
public class ClientCalendarDisplay {

    // ── HUD placement ────────────────────────────────────────────────────────
    private static final int HUD_X     = 4;
    private static final int HUD_Y     = 4;
    /**
     * White.
     */
    private static final int HUD_COLOR = 0xFFFFFF;

    private static CalendarSyncPacket last;

    public static void handle(CalendarSyncPacket packet, IPayloadContext context) {
        // The date is kept even when the mode shows nothing, so switching displayMode to HUD shows
        // it on the next frame.
        last = packet;
        if (showsIn("ACTION_BAR")) {
            // The action bar shows the date only when a packet arrives; false turns off the colour
            // animation.
            Minecraft.getInstance().gui.setOverlayMessage(Component.literal(packet.display()), false);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // last is null until the first date arrives, and again after logging out.
        if (last == null || !showsIn("HUD")) return;
        event.getGuiGraphics().drawString(Minecraft.getInstance().font, last.display(), HUD_X, HUD_Y, HUD_COLOR);
    }

    // The date belongs to the server just left.
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        last = null;
    }

    private static boolean showsIn(String place) {
        // displayMode is a server config; the server sends its values to every client.
        try {
            String mode = CalendarConfig.DISPLAY_MODE.get();
            // NONE, or any unknown value, matches no place.
            return mode.equals(place) || mode.equals("BOTH");
        } catch (IllegalStateException e) {
            // Before the server's values arrive, get() throws, and nothing is shown.
            return false;
        }
    }
}
