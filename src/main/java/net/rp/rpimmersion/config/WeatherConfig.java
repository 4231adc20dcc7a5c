/*
 * Declares the weather settings as a NeoForge config spec: fog presets per weather state,
 * lightning frequency and spawn radius, camera shake from nearby strikes, an automatic real-time
 * weather cycle, and broadcast messages. The static block pushes one TOML section per topic in
 * that order, which differs from the order the fields are declared in, and builds SPEC after the
 * last pop. Two list settings are parsed into records keyed by the WeatherType enum. Their parse
 * methods upper-case the type name, so "rain" and "RAIN" both map to RAIN.
 */
package net.rp.rpimmersion.config;

import java.util.Arrays;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class WeatherConfig {

    /**
     * Key order in the file follows the define calls, not the field declarations; this is why the
     * auto-cycle section comes before the messages section.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // ── Système ──────────────────────────────────────────────────────────────────
    public static final ModConfigSpec.BooleanValue ENABLE_WEATHER_SYSTEM;

    // ── Fog intégré ───────────────────────────────────────────────────────────────
    // Associe chaque état météo à un nom de preset dans rpimmersion-fog.toml
    // Format : weatherType;presetName
    public static final ModConfigSpec.ConfigValue<List<? extends String>> WEATHER_FOG_PRESETS;

    // ── Fréquence d'éclairs ───────────────────────────────────────────────────────
    // Multiplicateur applique à la fréquence vanilla de Minecraft.
    // 1.0 = vanilla, 2.0 = 2x plus d'eclairs, 0.5 = 2x moins, 0.0 = aucun eclair
    public static final ModConfigSpec.DoubleValue  LIGHTNING_FREQUENCY_MULTIPLIER;
    // Rayon (blocks) autour de chaque joueur ou spawner des éclairs supplémentaires
    public static final ModConfigSpec.IntValue     LIGHTNING_SPAWN_RADIUS;
    // Activer le contrôle custom des eclairs
    public static final ModConfigSpec.BooleanValue LIGHTNING_CONTROL_ENABLED;

    // ── Camera shake de proximite ─────────────────────────────────────────────────
    // Distance maximale (en blocs) d'un éclair pour déclencher le shake
    public static final ModConfigSpec.DoubleValue  LIGHTNING_SHAKE_MAX_DISTANCE;
    // Intensité du shake maximale, de 0.0 à 1.0 (décroit avec la distance)
    public static final ModConfigSpec.DoubleValue  LIGHTNING_SHAKE_MAX_INTENSITY;
    // Duration du shake en secondes
    public static final ModConfigSpec.DoubleValue  LIGHTNING_SHAKE_DURATION_SECONDS;
    // Activer ou non le shake global
    public static final ModConfigSpec.BooleanValue LIGHTNING_SHAKE_ENABLED;
    // Si true, le client peut désactiver ou réduire le shake via son propre config
    public static final ModConfigSpec.BooleanValue ALLOW_CLIENT_SHAKE_OVERRIDE;

    // ── Messages atmosphériques ───────────────────────────────────────────────────
    // Messages diffusés quand la météo change naturellement.
    public static final ModConfigSpec.BooleanValue WEATHER_MESSAGES_ENABLED;
    /**
     * All three defaults start with a § formatting code and are stored as plain strings.
     */
    public static final ModConfigSpec.ConfigValue<String> MSG_WEATHER_CLEAR;
    public static final ModConfigSpec.ConfigValue<String> MSG_WEATHER_RAIN;
    public static final ModConfigSpec.ConfigValue<String> MSG_WEATHER_THUNDER;
    // Mode d'affichage : CHAT, ACTION_BAR, IMMERSIVE
    public static final ModConfigSpec.ConfigValue<String>  WEATHER_MESSAGE_MODE;

    // ── Cycle automatique ────────────────────────────────────────────────────────
    // Si activé, la météo change automatiquement selon la séquence définie.
    // Format de chaque entrée : weatherType;durationMinutes[;message]
    // La durée est en temps RÉEL (indépendante du temps RP).
    // Ex : clear;30 = 30 min clair, rain;15 = 15 min pluie, thunder;5 = 5 min orage
    public static final ModConfigSpec.BooleanValue WEATHER_CYCLE_ENABLED;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> WEATHER_CYCLE_STEPS;

    static {
        // ── Système ───────────────────────────────────────────────────────────────
        BUILDER.push("Weather System");

        ENABLE_WEATHER_SYSTEM = BUILDER
                .comment("Enable the RPImmersion weather system (fog integration, lightning control, etc.).")
                .define("enableWeatherSystem", true);

        BUILDER.pop();

        // ── Fog ───────────────────────────────────────────────────────────────────
        BUILDER.push("Weather Fog Integration");

        // Each entry needs at least 2 fields. The validator accepts any weather name, so an
        // unknown one such as SNOW passes here and fails only in WeatherFogPreset.parse. The
        // default preset names, morning_mist and purge, are both default FogConfig presets.
        WEATHER_FOG_PRESETS = BUILDER
                .comment(
                        "Apply fog presets based on current weather.",
                        "Format : weatherType;fogPreset",
                        "  weatherType : CLEAR | RAIN | THUNDER",
                        "  fogPreset   : name of a preset from rpimmersion-fog.toml",
                        "Weather fog has LOWER priority than zones/biomes by default.",
                        "It acts as a fallback when no zone/biome fog is active.",
                        "",
                        "Example:",
                        "  RAIN;morning_mist",
                        "  THUNDER;purge"
                )
                .defineList("weatherFogPresets", Arrays.asList(
                        "RAIN;morning_mist",
                        "THUNDER;purge"
                ), obj -> obj instanceof String s && s.split(";").length >= 2);

        BUILDER.pop();

        // ── Éclairs ───────────────────────────────────────────────────────────────
        BUILDER.push("Lightning Control");

        // Defined first in its section even though it is declared after the multiplier and radius.
        LIGHTNING_CONTROL_ENABLED = BUILDER
                .comment("Enable custom lightning frequency control during thunderstorms.")
                .define("lightningControlEnabled", true);

        // The default of 1.5 means, by the scale described here, half again the vanilla rate; the
        // range is 0.0 to 20.0.
        LIGHTNING_FREQUENCY_MULTIPLIER = BUILDER
                .comment(
                        "Multiplier applied to vanilla lightning spawn rate.",
                        "1.0 = vanilla, 2.0 = twice as many, 0.5 = half as many, 0.0 = none."
                )
                .defineInRange("lightningFrequencyMultiplier", 1.5, 0.0, 20.0);

        LIGHTNING_SPAWN_RADIUS = BUILDER
                .comment(
                        "Radius (blocks) around each online player where extra lightning can spawn.",
                        "Used when frequencyMultiplier > 1.0 to place additional bolts."
                )
                .defineInRange("lightningSpawnRadius", 128, 16, 512);

        BUILDER.pop();

        // ── Camera shake ──────────────────────────────────────────────────────────
        BUILDER.push("Lightning Camera Shake");

        LIGHTNING_SHAKE_ENABLED = BUILDER
                .comment("Shake the player's camera when lightning strikes nearby.")
                .define("lightningShakeEnabled", true);

        // Range 10 to 500 blocks, default 100.
        LIGHTNING_SHAKE_MAX_DISTANCE = BUILDER
                .comment(
                        "Maximum distance (blocks) at which a lightning strike causes camera shake.",
                        "Beyond this distance: no effect."
                )
                .defineInRange("lightningShakeMaxDistance", 100.0, 10.0, 500.0);

        LIGHTNING_SHAKE_MAX_INTENSITY = BUILDER
                .comment(
                        "Maximum shake intensity (at direct proximity). Range 0.0 - 1.0.",
                        "0.0 = no shake, 1.0 = very strong shake."
                )
                .defineInRange("lightningShakeMaxIntensity", 0.6, 0.0, 1.0);

        // The 0.1-second lower bound means the duration cannot be set to zero; turning the shake
        // off goes through lightningShakeEnabled.
        LIGHTNING_SHAKE_DURATION_SECONDS = BUILDER
                .comment("Duration of the camera shake in seconds after a lightning strike.")
                .defineInRange("lightningShakeDurationSeconds", 0.8, 0.1, 5.0);

        ALLOW_CLIENT_SHAKE_OVERRIDE = BUILDER
                .comment(
                        "If true, clients can disable or reduce camera shake via their own client config.",
                        "If false, server settings are enforced."
                )
                .define("allowClientShakeOverride", true);

        BUILDER.pop();

        // ── Cycle automatique ─────────────────────────────────────────────────────
        BUILDER.push("Weather Auto Cycle");

        // Defaults to false, even though the steps list ships with three default entries.
        WEATHER_CYCLE_ENABLED = BUILDER
                .comment("Enable automatic weather cycling.")
                .define("weatherCycleEnabled", false);

        // Each entry needs at least 2 fields. The defaults form a 50-minute sequence: 30 minutes
        // clear, 15 rain, 5 thunder. A known type and a numeric duration are checked only in
        // CycleStep.parse.
        WEATHER_CYCLE_STEPS = BUILDER
                .comment(
                        "Steps of the automatic weather cycle.",
                        "Format : weatherType;durationMinutes[;broadcastMessage]",
                        "  weatherType : CLEAR | RAIN | THUNDER",
                        "  duration    : real-time minutes for this step",
                        "  message     : optional narrative message broadcast when step starts",
                        "",
                        "Example:",
                        "  CLEAR;30;§7Le ciel se dégage...",
                        "  RAIN;15",
                        "  THUNDER;5;§8Un orage gronde au loin."
                )
                .defineList("weatherCycleSteps", Arrays.asList(
                        "CLEAR;30",
                        "RAIN;15",
                        "THUNDER;5"
                ), obj -> obj instanceof String s && s.split(";").length >= 2);

        BUILDER.pop();

        // ── Messages ──────────────────────────────────────────────────────────────
        BUILDER.push("Weather Messages");

        WEATHER_MESSAGES_ENABLED = BUILDER
                .comment("Broadcast a narrative message when weather changes naturally.")
                .define("weatherMessagesEnabled", false);

        MSG_WEATHER_CLEAR = BUILDER
                .comment("Message broadcast when weather clears.")
                .define("msgWeatherClear", "§7The sky is clearing...");

        MSG_WEATHER_RAIN = BUILDER
                .comment("Message broadcast when it starts raining.")
                .define("msgWeatherRain", "§8Rain begins to fall.");

        MSG_WEATHER_THUNDER = BUILDER
                .comment("Message broadcast when a thunderstorm begins.")
                .define("msgWeatherThunder", "§8A storm is coming...");

        // Has no validator, so any text is accepted; the three values are listed only in the spec
        // comment.
        WEATHER_MESSAGE_MODE = BUILDER
                .comment("Display mode for weather messages: CHAT, ACTION_BAR, IMMERSIVE.")
                .define("weatherMessageMode", "ACTION_BAR");

        BUILDER.pop();

        // Built after the messages section is popped, so it includes all six sections.
        SPEC = BUILDER.build();
    }

    /**
     * Serves as the type key for both parsed record types; entries must name a constant here,
     * ignoring case.
     */
    public enum WeatherType { CLEAR, RAIN, THUNDER }

    public record WeatherFogPreset(WeatherType weather, String presetName) {
        /**
         * Trims and upper-cases the first field before WeatherType.valueOf, which throws
         * IllegalArgumentException on an unknown name. Only the first two fields are read.
         * Example: " rain ;morning_mist" gives RAIN with preset morning_mist.
         */
        public static WeatherFogPreset parse(String raw) {
            String[] p = raw.split(";");
            return new WeatherFogPreset(
                    WeatherType.valueOf(p[0].trim().toUpperCase()),
                    p[1].trim()
            );
        }
    }

    public record CycleStep(WeatherType weather, int durationMinutes, String message) {
        /**
         * Reads the type, the duration in minutes and an optional message from the third field,
         * which defaults to an empty string. Because the whole entry is split on semicolons, any
         * text after a further semicolon in the message is dropped. Example: "THUNDER;5;§8Un orage
         * gronde au loin." gives THUNDER, 5 minutes and that message, while "RAIN;15" gives an
         * empty message. A non-integer duration such as "1.5" throws NumberFormatException.
         */
        public static CycleStep parse(String raw) {
            String[] p = raw.split(";");
            String msg = p.length >= 3 ? p[2].trim() : "";
            return new CycleStep(
                    WeatherType.valueOf(p[0].trim().toUpperCase()),
                    Integer.parseInt(p[1].trim()),
                    msg
            );
        }
    }
}
