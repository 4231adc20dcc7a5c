package net.rp.rpimmersion;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.rp.rpimmersion.client.CameraShakeHandler;
import net.rp.rpimmersion.client.ClientCalendarDisplay;
import net.rp.rpimmersion.client.fog.ClientFogHandler;
import net.rp.rpimmersion.config.CalendarConfig;
import net.rp.rpimmersion.config.ClientImmersionConfig;
import net.rp.rpimmersion.config.FogConfig;
import net.rp.rpimmersion.config.WeatherConfig;
import net.rp.rpimmersion.network.CalendarSyncPacket;
import net.rp.rpimmersion.network.FogClearPacket;
import net.rp.rpimmersion.network.FogSyncPacket;
import net.rp.rpimmersion.network.LightningShakePacket;

/**
 * RpImmersion
 *
 * The mod's entry point. Registers the three server configs, the client config and the payloads
 * the server sends to clients; the rest hooks in through @EventBusSubscriber classes.
 */
@Mod(RpImmersion.MODID)
public class RpImmersion {

    public static final String MODID  = "rpimmersion";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /**
     * The three server configs each get their own file, so calendar, fog and weather settings live
     * in separate tomls. SERVER configs belong to the world and their values are sent to clients.
     * The CLIENT config stays with each player.
     */
    public RpImmersion(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, CalendarConfig.SPEC,        "rpimmersion-calendar.toml");
        container.registerConfig(ModConfig.Type.SERVER, FogConfig.SPEC,             "rpimmersion-fog.toml");
        container.registerConfig(ModConfig.Type.SERVER, WeatherConfig.SPEC,         "rpimmersion-weather.toml");
        container.registerConfig(ModConfig.Type.CLIENT, ClientImmersionConfig.SPEC, "rpimmersion-client.toml");
        modBus.addListener(RpImmersion::registerPayloads);
    }

    // ── Network ──────────────────────────────────────────────────────────────
    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // "1" is the payload protocol version. Client and server must register the same one, so a
        // change to any codec below should change it too.
        PayloadRegistrar registrar = event.registrar("1");
        // All four payloads go from server to client only, and each handler runs on the client.
        registrar.playToClient(CalendarSyncPacket.TYPE, CalendarSyncPacket.STREAM_CODEC, ClientCalendarDisplay::handle);
        registrar.playToClient(FogSyncPacket.TYPE,      FogSyncPacket.STREAM_CODEC,      ClientFogHandler::handleFog);
        registrar.playToClient(FogClearPacket.TYPE,     FogClearPacket.STREAM_CODEC,     ClientFogHandler::handleClear);
        registrar.playToClient(LightningShakePacket.TYPE, LightningShakePacket.STREAM_CODEC, CameraShakeHandler::handle);
    }

    // ── Config lists ─────────────────────────────────────────────────────────
    /**
     * Parses the entries of a config list with one of the config records' parse methods. The list
     * validators only count fields, so an entry can still fail here; it is skipped with a warning.
     */
    public static <T> List<T> parseEntries(List<? extends String> entries, Function<String, T> parser) {
        // Entries that parse keep their list order. An empty list, or one where every entry fails,
        // gives an empty list, not an error. Only RuntimeException is caught.
        List<T> parsed = new ArrayList<>();
        for (String entry : entries) {
            try {
                parsed.add(parser.apply(entry));
            } catch (RuntimeException e) {
                LOGGER.warn("Skipping config entry '{}': {}", entry, e.toString());
            }
        }
        return parsed;
    }
}
