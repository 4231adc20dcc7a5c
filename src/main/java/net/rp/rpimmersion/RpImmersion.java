package net.rp.rpimmersion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.rp.rpimmersion.client.ClientCalendarDisplay;
import net.rp.rpimmersion.config.CalendarConfig;
import net.rp.rpimmersion.config.ClientImmersionConfig;
import net.rp.rpimmersion.config.FogConfig;
import net.rp.rpimmersion.config.WeatherConfig;
import net.rp.rpimmersion.network.CalendarSyncPacket;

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

    public RpImmersion(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, CalendarConfig.SPEC,        "rpimmersion-calendar.toml");
        container.registerConfig(ModConfig.Type.SERVER, FogConfig.SPEC,             "rpimmersion-fog.toml");
        container.registerConfig(ModConfig.Type.SERVER, WeatherConfig.SPEC,         "rpimmersion-weather.toml");
        container.registerConfig(ModConfig.Type.CLIENT, ClientImmersionConfig.SPEC, "rpimmersion-client.toml");
        modBus.addListener(RpImmersion::registerPayloads);
    }

    // ── Network ──────────────────────────────────────────────────────────────
    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(CalendarSyncPacket.TYPE, CalendarSyncPacket.STREAM_CODEC, ClientCalendarDisplay::handle);
    }
}
