package net.rp.rpimmersion.weather;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.rp.rpimmersion.RpImmersion;
import net.rp.rpimmersion.config.WeatherConfig;
import net.rp.rpimmersion.config.WeatherConfig.CycleStep;
import net.rp.rpimmersion.config.WeatherConfig.WeatherType;

/**
 * WeatherManager
 *
 * Tells every player when the overworld's weather changes by itself (weatherMessagesEnabled), and
 * runs the automatic cycle (weatherCycleEnabled): from server start, each step in turn sets the
 * weather for its real-time minutes and broadcasts its message, wrapping after the last.
 */
@EventBusSubscriber(modid = RpImmersion.MODID)
public class WeatherManager {

    // Real time: 20 ticks a second.
    private static final int TICKS_PER_MINUTE = 1200;

    /**
     * The last weather seen. A tick whose weather differs from it counts as a change.
     */
    private static WeatherType     lastWeather;
    /**
     * An empty list means no cycle runs. stepTicksLeft counts down once per server tick.
     */
    private static List<CycleStep> steps = List.of();
    private static int             stepIndex     = 0;
    private static int             stepTicksLeft = 0;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The weather found at start is no change, so it gives no message.
        lastWeather = current(event.getServer().overworld());
        // Static fields outlive a server stop, so a second start in the same process begins
        // afresh.
        steps       = List.of();
        stepIndex   = 0;
        if (WeatherConfig.ENABLE_WEATHER_SYSTEM.get() && WeatherConfig.WEATHER_CYCLE_ENABLED.get()) {
            steps = RpImmersion.parseEntries(WeatherConfig.WEATHER_CYCLE_STEPS.get(), CycleStep::parse);
            // With no steps, only natural changes are reported.
            if (!steps.isEmpty()) startStep(event.getServer());
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // With the system off, neither the cycle nor the messages run.
        if (!WeatherConfig.ENABLE_WEATHER_SYSTEM.get()) return;
        MinecraftServer server = event.getServer();
        // A 1-minute step starts with 1200 ticks left, so the next step begins on tick 1200. A
        // 0-minute step lasts one tick.
        if (!steps.isEmpty() && --stepTicksLeft <= 0) {
            stepIndex = (stepIndex + 1) % steps.size();
            startStep(server);
        }

        // The weather is read every tick, so a change undone within a single tick is never
        // reported.
        WeatherType now = current(server.overworld());
        if (now == lastWeather) return;
        lastWeather = now;
        if (WeatherConfig.WEATHER_MESSAGES_ENABLED.get()) {
            broadcast(server, switch (now) {
                case CLEAR   -> WeatherConfig.MSG_WEATHER_CLEAR.get();
                case RAIN    -> WeatherConfig.MSG_WEATHER_RAIN.get();
                case THUNDER -> WeatherConfig.MSG_WEATHER_THUNDER.get();
            });
        }
    }

    private static void startStep(MinecraftServer server) {
        CycleStep step = steps.get(stepIndex);
        // Example: 5 minutes gives 6000 ticks.
        stepTicksLeft  = step.durationMinutes() * TICKS_PER_MINUTE;
        ServerLevel level = server.overworld();
        switch (step.weather()) {
            // The step's ticks are passed as vanilla's clear or rain time for the weather being
            // set.
            case CLEAR   -> level.setWeatherParameters(stepTicksLeft, 0, false, false);
            case RAIN    -> level.setWeatherParameters(0, stepTicksLeft, true, false);
            case THUNDER -> level.setWeatherParameters(0, stepTicksLeft, true, true);
        }
        // The cycle's own change is not a natural one, so it gives no second message.
        lastWeather = step.weather();
        // A step with an empty message changes the weather silently.
        if (!step.message().isEmpty()) broadcast(server, step.message());
    }

    public static WeatherType current(ServerLevel level) {
        // Thunder is tested first, so a storm is reported as THUNDER rather than RAIN.
        return level.isThundering() ? WeatherType.THUNDER : level.isRaining() ? WeatherType.RAIN : WeatherType.CLEAR;
    }

    /** Sends the message to every player, as weatherMessageMode says; ACTION_BAR is the default. */
    private static void broadcast(MinecraftServer server, String message) {
        Component text = Component.literal(message);
        String mode = WeatherConfig.WEATHER_MESSAGE_MODE.get();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // The match is case-sensitive: any other text, "chat" included, goes to the action
            // bar.
            switch (mode) {
                case "CHAT"      -> player.sendSystemMessage(text);
                case "IMMERSIVE" -> player.connection.send(new ClientboundSetTitleTextPacket(text));
                // true shows the text on the action bar instead of in chat.
                default          -> player.displayClientMessage(text, true);
            }
        }
    }
}
