package net.rp.rpimmersion.fog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.rp.rpessentials.api.RpEssentialsZones;
import net.rp.rpimmersion.RpImmersion;
import net.rp.rpimmersion.config.FogConfig;
import net.rp.rpimmersion.config.FogConfig.FogPreset;
import net.rp.rpimmersion.config.WeatherConfig;
import net.rp.rpimmersion.network.FogClearPacket;
import net.rp.rpimmersion.network.FogSyncPacket;
import net.rp.rpimmersion.weather.WeatherManager;

/**
 * FogManager
 *
 * Every zoneCheckIntervalTicks, picks one fog preset per player and sends it when it changed.
 * The order tried: the world border, zones, biomes and RpEssentials zones (highest priority first),
 * then the current weather's preset, then the global preset — or the global preset first when
 * zonePriorityOverGlobal is off. A name that is not a preset is skipped.
 */
@EventBusSubscriber(modid = RpImmersion.MODID)
public class FogManager {

    /** A preset that applies to a player; source says where it comes from. */
    private record Candidate(String source, String preset, int priority) {}

    /** The config lists, parsed once per check rather than once per player. */
    private record Lists(
            Map<String, FogPreset> presets,
            List<FogConfig.FogZone> zones,
            List<FogConfig.FogBiome> biomes,
            List<FogConfig.RpEssentialsZoneOverride> overrides,
            List<WeatherConfig.WeatherFogPreset> weatherPresets) {}

    /** What a player was last sent; preset is null for no fog. */
    private record Sent(String source, String preset, boolean day) {}

    /**
     * Holds what each player was last sent, only to skip resending the same preset. Ticks and
     * player events run on the server thread.
     */
    private static final Map<UUID, Sent> SENT = new HashMap<>();
    /**
     * Reset when the server stops, so the next world starts counting from zero.
     */
    private static int ticksSinceCheck = 0;

    // ─────────────────────────────────────────────────────────────────────────
    // Events
    // ─────────────────────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!FogConfig.ENABLE_FOG_SYSTEM.get()) return;
        // With an interval of 20, the check runs on every 20th tick. An interval of 1 or less runs
        // it every tick.
        if (++ticksSinceCheck < FogConfig.ZONE_CHECK_INTERVAL_TICKS.get()) return;
        ticksSinceCheck = 0;

        // A later preset with the same name replaces an earlier one.
        Map<String, FogPreset> presets = new HashMap<>();
        for (FogPreset preset : RpImmersion.parseEntries(FogConfig.FOG_PRESETS.get(), FogPreset::parse)) {
            presets.put(preset.name(), preset);
        }
        Lists lists = new Lists(presets,
                RpImmersion.parseEntries(FogConfig.FOG_ZONES.get(), FogConfig.FogZone::parse),
                RpImmersion.parseEntries(FogConfig.FOG_BIOMES.get(), FogConfig.FogBiome::parse),
                RpImmersion.parseEntries(FogConfig.RPESSENTIALS_ZONE_OVERRIDES.get(), FogConfig.RpEssentialsZoneOverride::parse),
                RpImmersion.parseEntries(WeatherConfig.WEATHER_FOG_PRESETS.get(), WeatherConfig.WeatherFogPreset::parse));
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            update(player, lists);
        }
    }

    // A player who comes back starts with no fog on the client.
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // With the entry gone, the next check compares against no fog and sends the preset again.
        if (event.getEntity() instanceof ServerPlayer player) SENT.remove(player.getUUID());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        SENT.clear();
        ticksSinceCheck = 0;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Choice
    // ─────────────────────────────────────────────────────────────────────────
    private static void update(ServerPlayer player, Lists lists) {
        ServerLevel level = player.serverLevel();
        // Day is worked out once per player, so every timed choice for this player agrees.
        boolean day = isDay(level.getDayTime());

        FogPreset chosen = null;
        String source = "";
        // The first candidate whose name is a known preset wins. An unknown name logs a warning on
        // every check and falls through to the next.
        for (Candidate candidate : candidates(player, level, day, lists)) {
            chosen = lists.presets().get(candidate.preset());
            if (chosen != null) {
                source = candidate.source();
                break;
            }
            RpImmersion.LOGGER.warn("[Fog] Unknown preset '{}' for {}", candidate.preset(), candidate.source());
        }

        // No candidates, or none with a known preset, gives null, meaning no fog.
        String name = chosen == null ? null : chosen.name();
        // A player seen for the first time counts as having no fog, with the current day flag. So
        // a first check sends something only when a preset applies.
        Sent last = SENT.getOrDefault(player.getUUID(), new Sent("", null, day));
        // Stored before the comparison, so source and day stay current even when nothing is sent.
        SENT.put(player.getUUID(), new Sent(source, name, day));
        // Only preset names are compared. The same preset reached from another source sends
        // nothing, and neither does a preset edited under the same name.
        if (Objects.equals(name, last.preset())) return;

        if (chosen == null) {
            PacketDistributor.sendToPlayer(player, new FogClearPacket());
            return;
        }
        // The same source switching between its day and night presets fades at the day/night pace.
        boolean dayNightOnly = source.equals(last.source()) && day != last.day();
        float seconds = dayNightOnly ? FogConfig.DAY_NIGHT_TRANSITION_SECONDS.get().floatValue()
                                     : chosen.transitionSeconds();
        PacketDistributor.sendToPlayer(player, new FogSyncPacket(
                chosen.red(), chosen.green(), chosen.blue(), chosen.start(), chosen.end(), seconds));
    }

    /** The presets that apply, in the order they are tried. */
    private static List<Candidate> candidates(ServerPlayer player, ServerLevel level, boolean day, Lists lists) {
        // Only x and z count, so zones ignore height.
        double x = player.getX(), z = player.getZ();
        List<Candidate> zones = new ArrayList<>();

        // Border fog applies only outside the border.
        if (FogConfig.WORLD_BORDER_FOG_ENABLED.get() && !level.getWorldBorder().isWithinBounds(x, z)) {
            zones.add(new Candidate("border", FogConfig.WORLD_BORDER_FOG_PRESET.get(),
                    FogConfig.WORLD_BORDER_FOG_PRIORITY.get()));
        }
        for (FogConfig.FogZone zone : lists.zones()) {
            if (zone.contains(x, z)) {
                zones.add(new Candidate("zone " + zone.name(),
                        timed(day, zone.presetName(), zone.dayPreset(), zone.nightPreset()), zone.priority()));
            }
        }
        // Gives the biome id as text, such as "minecraft:plains", to match against the patterns.
        String biome = level.getBiome(player.blockPosition()).getRegisteredName();
        for (FogConfig.FogBiome entry : lists.biomes()) {
            if (matches(entry.biomePattern(), biome)) {
                zones.add(new Candidate("biome " + entry.biomePattern(),
                        timed(day, entry.presetName(), entry.dayPreset(), entry.nightPreset()), entry.priority()));
            }
        }
        // RpEssentials is queried only when overrides are configured.
        if (!lists.overrides().isEmpty()) {
            List<String> named = RpEssentialsZones.getZoneNamesAt(x, z);
            for (FogConfig.RpEssentialsZoneOverride entry : lists.overrides()) {
                if (named.contains(entry.zoneName())) {
                    zones.add(new Candidate("RpEssentials zone " + entry.zoneName(),
                            timed(day, entry.presetName(), entry.dayPreset(), entry.nightPreset()), entry.priority()));
                }
            }
        }
        // A stable sort: on equal priority, the first listed wins.
        zones.sort(Comparator.comparingInt(Candidate::priority).reversed());

        // Weather and global candidates follow every zone, whatever the zones' priorities. Weather
        // candidates keep their config order.
        List<Candidate> order = new ArrayList<>(zones);
        if (WeatherConfig.ENABLE_WEATHER_SYSTEM.get()) {
            WeatherConfig.WeatherType weather = WeatherManager.current(level);
            for (WeatherConfig.WeatherFogPreset entry : lists.weatherPresets()) {
                if (entry.weather() == weather) order.add(new Candidate("weather " + weather, entry.presetName(), 0));
            }
        }
        if (FogConfig.GLOBAL_FOG_ENABLED.get()) {
            String global = timed(day, FogConfig.GLOBAL_FOG_PRESET.get(),
                    FogConfig.GLOBAL_FOG_DAY_PRESET.get(), FogConfig.GLOBAL_FOG_NIGHT_PRESET.get());
            if (!global.isEmpty()) {
                // When zonePriorityOverGlobal is on, global goes last, after weather. When off, it
                // goes first and wins whenever its preset exists. An empty global name adds
                // nothing.
                order.add(FogConfig.ZONE_PRIORITY_OVER_GLOBAL.get() ? order.size() : 0, new Candidate("global", global, 0));
            }
        }
        return order;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Helpers
    // ─────────────────────────────────────────────────────────────────────────
    /** Day runs from dayStartTick to nightStartTick, wrapping past midnight when night starts first. */
    private static boolean isDay(long dayTime) {
        // Example: dayTime 30000 gives 6000.
        int t          = (int) (dayTime % 24000);
        int dayStart   = FogConfig.DAY_START_TICK.get();
        int nightStart = FogConfig.NIGHT_START_TICK.get();
        // Example: dayStart 0 and nightStart 13000 make day 0–12999. dayStart 23000 and nightStart
        // 12000 make day 23000–23999 and 0–11999. Equal values give night all day.
        return dayStart <= nightStart ? t >= dayStart && t < nightStart
                                      : t >= dayStart || t < nightStart;
    }

    /** The day or night preset when one is set, else the plain one. */
    private static String timed(boolean day, String preset, String dayPreset, String nightPreset) {
        String timed = day ? dayPreset : nightPreset;
        // An empty day or night name falls back to the plain preset, which may itself be empty.
        return timed.isEmpty() ? preset : timed;
    }

    /** '*' matches any text; everything else is literal. */
    private static boolean matches(String pattern, String biome) {
        // Matches the whole name. "minecraft:*forest" matches "minecraft:dark_forest". Limit -1
        // keeps the trailing empty part, so "ocean*" still ends in ".*" and matches "ocean_deep".
        return biome.matches(Arrays.stream(pattern.split("\\*", -1)).map(Pattern::quote).collect(Collectors.joining(".*")));
    }
}
