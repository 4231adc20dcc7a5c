package net.rp.rpimmersion.calendar;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.rp.rpimmersion.RpImmersion;
import net.rp.rpimmersion.config.CalendarConfig;

/**
 * Drives CalendarManager through the server's life, while enableCalendar is on: loads it at start,
 * ticks it, sends the date to each player who joins, saves it when the server stops.
 */
@EventBusSubscriber(modid = RpImmersion.MODID)
public class CalendarEvents {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Commands register even when the calendar is off; run then answers with the disabled
        // message.
        CalendarCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Runs only once the server has started, so ticks and logins that follow find the manager
        // set up.
        if (CalendarConfig.ENABLE_CALENDAR.get()) CalendarManager.get().initForServer(event.getServer());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (CalendarConfig.ENABLE_CALENDAR.get()) CalendarManager.get().tick(event.getServer());
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Players that are not ServerPlayer get no date.
        if (CalendarConfig.ENABLE_CALENDAR.get() && event.getEntity() instanceof ServerPlayer player) {
            CalendarManager.get().syncToPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Saves while the server is still there; the reset below comes only after it has stopped.
        if (CalendarConfig.ENABLE_CALENDAR.get()) CalendarManager.get().save();
    }

    // The next server (another world) starts from a fresh manager.
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Runs whatever enableCalendar says.
        CalendarManager.reset();
    }
}
