/*
 * Declares the fog settings as a NeoForge config spec, plus record types that turn its
 * semicolon-separated list entries into typed values. The static block pushes one TOML section per
 * topic, defines each value with a default and a range or list validator, pops back to the root,
 * and builds SPEC last. The list validators only count fields and never check that numbers parse,
 * so a malformed number surfaces as a NumberFormatException in the matching parse method. Zone,
 * biome and border entries store preset names as plain strings; the defaults border_void,
 * cursed_forest and thick_swamp each appear as the first field of a default preset entry.
 */
package net.rp.rpimmersion.config;

import java.util.Arrays;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class FogConfig {

    /**
     * Every define call attaches to the section pushed most recently, so a push without its pop
     * would nest the next section inside it.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Assigned once, after every value has been defined on BUILDER.
     */
    public static final ModConfigSpec SPEC;

    // ── Système global ────────────────────────────────────────────────────────────
    public static final ModConfigSpec.BooleanValue ENABLE_FOG_SYSTEM;

    // ── Brouillard global (appliqué à tous les joueurs sauf override zone/biome) ──
    public static final ModConfigSpec.BooleanValue  GLOBAL_FOG_ENABLED;
    public static final ModConfigSpec.ConfigValue<String> GLOBAL_FOG_PRESET;
    /**
     * Together with GLOBAL_FOG_NIGHT_PRESET this holds a preset name that, per its spec comment,
     * replaces GLOBAL_FOG_PRESET for its half of the day; all three default to an empty string.
     */
    public static final ModConfigSpec.ConfigValue<String> GLOBAL_FOG_DAY_PRESET;
    public static final ModConfigSpec.ConfigValue<String> GLOBAL_FOG_NIGHT_PRESET;
    // Si true, les zones ont priorité sur le brouillard global
    public static final ModConfigSpec.BooleanValue  ZONE_PRIORITY_OVER_GLOBAL;

    // ── Brouillard de bordure du monde ────────────────────────────────────────────
    // Quand un joueur est hors des limites de la WorldBorder, applique ce preset
    // automatiquement.
    public static final ModConfigSpec.BooleanValue   WORLD_BORDER_FOG_ENABLED;
    public static final ModConfigSpec.ConfigValue<String> WORLD_BORDER_FOG_PRESET;
    /**
     * The default of 9999 sits well above the priorities of the default biome entries, which are 5
     * and 3.
     */
    public static final ModConfigSpec.IntValue         WORLD_BORDER_FOG_PRIORITY;

    // ── Cycle jour/nuit ───────────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue     DAY_START_TICK;
    /**
     * Both thresholds accept 0 to 24000 independently; nothing here requires dayStartTick to be
     * less than nightStartTick.
     */
    public static final ModConfigSpec.IntValue     NIGHT_START_TICK;
    // Durée en secondes d'un fondu entre jour et nuit (transition visuelle)
    public static final ModConfigSpec.DoubleValue  DAY_NIGHT_TRANSITION_SECONDS;

    // ── Presets de brouillard ─────────────────────────────────────────────────────
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FOG_PRESETS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FOG_ZONES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FOG_BIOMES;

    // Override de zones nommées RpEssentials
    // Format : zoneName;presetName;priority[;dayPreset;nightPreset]
    public static final ModConfigSpec.ConfigValue<List<? extends String>> RPESSENTIALS_ZONE_OVERRIDES;

    // ── Optimisation ──────────────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue ZONE_CHECK_INTERVAL_TICKS;

    static {

        // ── Système ───────────────────────────────────────────────────────────────
        BUILDER.push("Fog System");

        ENABLE_FOG_SYSTEM = BUILDER
                .comment("Master switch for the RPImmersion fog system.")
                .define("enableFogSystem", true);

        BUILDER.pop();

        // ── Brouillard global ─────────────────────────────────────────────────────
        BUILDER.push("Global Fog");

        GLOBAL_FOG_ENABLED = BUILDER
                .comment("Apply a fog preset to all players (unless overridden by zone/biome).")
                .define("globalFogEnabled", false);

        GLOBAL_FOG_PRESET = BUILDER
                .comment("Fog preset applied globally at all times if no day/night preset is set.")
                .define("globalFogPreset", "");

        GLOBAL_FOG_DAY_PRESET = BUILDER
                .comment(
                        "Fog preset for daytime globally. Overrides globalFogPreset during day.",
                        "Leave empty to use globalFogPreset for both day and night."
                )
                .define("globalFogDayPreset", "");

        GLOBAL_FOG_NIGHT_PRESET = BUILDER
                .comment("Fog preset for nighttime globally. Overrides globalFogPreset during night.")
                .define("globalFogNightPreset", "");

        ZONE_PRIORITY_OVER_GLOBAL = BUILDER
                .comment("If true: zone/biome fog beats global. If false: global wins.")
                .define("zonePriorityOverGlobal", true);

        BUILDER.pop();

        // ── World Border Fog ──────────────────────────────────────────────────────
        BUILDER.push("World Border Fog");

        WORLD_BORDER_FOG_ENABLED = BUILDER
                .comment("Apply a special fog preset when a player is outside the world border.")
                .define("worldBorderFogEnabled", true);

        WORLD_BORDER_FOG_PRESET = BUILDER
                .comment("Fog preset applied outside the world border.")
                .define("worldBorderFogPreset", "border_void");

        WORLD_BORDER_FOG_PRIORITY = BUILDER
                .comment("Priority of the world border fog. Higher than all zones by default.")
                .defineInRange("worldBorderFogPriority", 9999, 0, Integer.MAX_VALUE);

        BUILDER.pop();

        // ── Cycle jour/nuit ───────────────────────────────────────────────────────
        BUILDER.push("Day Night Cycle");

        // The defaults leave a 12000-tick span between the two thresholds, from 1000 to 13000.
        DAY_START_TICK = BUILDER
                .comment(
                        "Minecraft day time tick (0-24000) at which DAY begins.",
                        "Default 1000 = just after sunrise."
                )
                .defineInRange("dayStartTick", 1000, 0, 24000);

        NIGHT_START_TICK = BUILDER
                .comment(
                        "Minecraft day time tick at which NIGHT begins.",
                        "Default 13000 = around sunset."
                )
                .defineInRange("nightStartTick", 13000, 0, 24000);

        // This is separate from the transitionSeconds field that each preset carries.
        DAY_NIGHT_TRANSITION_SECONDS = BUILDER
                .comment(
                        "Duration (seconds) of the fog transition when day/night changes.",
                        "Set to 0 for instant switch."
                )
                .defineInRange("dayNightTransitionSeconds", 30.0, 0.0, 300.0);

        BUILDER.pop();

        // ── Presets ───────────────────────────────────────────────────────────────
        BUILDER.push("Fog Presets");

        // Each entry must split into at least 7 fields. Java's split drops trailing empty strings,
        // so "fog;1;1;1;1;1;" yields 6 fields and is rejected. Fields past the seventh pass the
        // validator and are ignored by FogPreset.parse.
        FOG_PRESETS = BUILDER
                .comment(
                        "Named fog presets. Format : name;red;green;blue;start;end;transitionSeconds",
                        "  red/green/blue : fog color, 0.0 - 1.0",
                        "  start/end      : fog distance in blocks",
                        "  transition     : fade duration in seconds when this preset activates"
                )
                .defineList("presets", Arrays.asList(
                        "night_fog;0.05;0.05;0.1;5.0;30.0;3.0",
                        "morning_mist;0.7;0.75;0.8;2.0;20.0;5.0",
                        "cursed_forest;0.1;0.05;0.0;3.0;15.0;4.0",
                        "purge;0.3;0.0;0.0;1.0;10.0;2.0",
                        "thick_swamp;0.2;0.25;0.15;1.0;12.0;6.0",
                        "border_void;0.0;0.0;0.0;1.0;8.0;2.0"
                ), obj -> obj instanceof String s && s.split(";").length >= 7);

        BUILDER.pop();

        // ── Zones ─────────────────────────────────────────────────────────────────
        BUILDER.push("Fog Zones");

        // The validator needs at least 5 fields, so name, center X, center Z, radius and preset
        // are mandatory, while priority and the day and night presets may be left off.
        FOG_ZONES = BUILDER
                .comment(
                        "Circular fog zones. Format : zoneName;centerX;centerZ;radius;presetName;priority[;dayPreset;nightPreset]",
                        "  priority   : higher = overrides lower priority zones",
                        "  dayPreset  : optional — overrides presetName during day",
                        "  nightPreset: optional — overrides presetName during night",
                        "Example: dark_forest;100;-200;80;cursed_forest;10;morning_mist;night_fog"
                )
                .defineList("zones", List.of(), obj -> obj instanceof String s && s.split(";").length >= 5);

        // Needs at least 3 fields: zone name, preset name and priority.
        RPESSENTIALS_ZONE_OVERRIDES = BUILDER
                .comment(
                        "Apply fog to RpEssentials named zones. Format : zoneName;presetName;priority[;dayPreset;nightPreset]"
                )
                .defineList("rpEssentialsZoneOverrides", List.of(), obj -> obj instanceof String s && s.split(";").length >= 3);

        BUILDER.pop();

        // ── Biomes ────────────────────────────────────────────────────────────────
        BUILDER.push("Fog Biomes");

        // The two defaults give priorities 5 and 3 with no day or night overrides.
        FOG_BIOMES = BUILDER
                .comment(
                        "Biome-based fog. Format : biomeId;presetName;priority[;dayPreset;nightPreset]",
                        "  Wildcards: minecraft:* or *:dark_*",
                        "Example: minecraft:dark_forest;cursed_forest;5;morning_mist;night_fog"
                )
                .defineList("biomes", Arrays.asList(
                        "minecraft:dark_forest;cursed_forest;5",
                        "minecraft:swamp;thick_swamp;3"
                ), obj -> obj instanceof String s && s.split(";").length >= 3);

        BUILDER.pop();

        // ── Optimisation ──────────────────────────────────────────────────────────
        BUILDER.push("Optimization");

        // At 20 ticks per second, the 1200-tick maximum is one minute.
        ZONE_CHECK_INTERVAL_TICKS = BUILDER
                .comment(
                        "How often (in ticks) the server checks each player's zone/biome.",
                        "Lower = more responsive, higher = better performance.",
                        "Default: 60 (3 seconds). Minimum: 20 (1 second)."
                )
                .defineInRange("zoneCheckIntervalTicks", 60, 20, 1200);

        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    // ── FogPreset ────────────────────────────────────────────────────────────────
    public record FogPreset(
            String name, float red, float green, float blue,
            float start, float end, float transitionSeconds
    ) {
        /**
         * Splits on semicolons and trims each field before parsing, so spaces around values are
         * allowed. Fewer than 7 fields throws ArrayIndexOutOfBoundsException. Example:
         * "night_fog;0.05;0.05;0.1;5.0;30.0;3.0" gives name night_fog, color (0.05, 0.05, 0.1),
         * start 5, end 30 and a 3-second transition.
         */
        public static FogPreset parse(String raw) {
            String[] p = raw.split(";");
            return new FogPreset(
                    p[0].trim(),
                    Float.parseFloat(p[1].trim()),
                    Float.parseFloat(p[2].trim()),
                    Float.parseFloat(p[3].trim()),
                    Float.parseFloat(p[4].trim()),
                    Float.parseFloat(p[5].trim()),
                    Float.parseFloat(p[6].trim())
            );
        }
    }

    // ── FogZone ──────────────────────────────────────────────────────────────────
    public record FogZone(
            String name, double centerX, double centerZ,
            double radius, String presetName, int priority,
            // Optionnels — vides si non fournis
            String dayPreset, String nightPreset
    ) {
        /**
         * Reads the five mandatory fields, falling back to priority 0 and empty day and night
         * presets when fields 6 to 8 are absent. Example:
         * "dark_forest;100;-200;80;cursed_forest;10;morning_mist;night_fog" gives center (100,
         * -200), radius 80, preset cursed_forest, priority 10, day morning_mist and night
         * night_fog.
         */
        public static FogZone parse(String raw) {
            String[] p = raw.split(";");
            return new FogZone(
                    p[0].trim(),
                    Double.parseDouble(p[1].trim()),
                    Double.parseDouble(p[2].trim()),
                    Double.parseDouble(p[3].trim()),
                    p[4].trim(),
                    p.length >= 6 ? Integer.parseInt(p[5].trim()) : 0,
                    p.length >= 7 ? p[6].trim() : "",
                    p.length >= 8 ? p[7].trim() : ""
            );
        }

        /**
         * Compares the squared distance with the squared radius, avoiding a square root, and
         * counts the edge as inside; height plays no part. Example with center (100, -200) and
         * radius 80: point (148, -136) gives dx 48 and dz 64, so 2304 + 4096 = 6400 = 80², and it
         * returns true.
         */
        public boolean contains(double x, double z) {
            double dx = x - centerX;
            double dz = z - centerZ;
            return dx * dx + dz * dz <= radius * radius;
        }
    }

    // ── FogBiome ─────────────────────────────────────────────────────────────────
    public record FogBiome(
            String biomePattern, String presetName, int priority,
            String dayPreset, String nightPreset
    ) {
        /**
         * Unlike in FogZone, priority is mandatory here: a missing third field throws
         * ArrayIndexOutOfBoundsException. The pattern is kept exactly as written, wildcards
         * included. Example: "minecraft:swamp;thick_swamp;3" gives preset thick_swamp, priority 3
         * and empty day and night presets.
         */
        public static FogBiome parse(String raw) {
            String[] p = raw.split(";");
            return new FogBiome(
                    p[0].trim(),
                    p[1].trim(),
                    Integer.parseInt(p[2].trim()),
                    p.length >= 4 ? p[3].trim() : "",
                    p.length >= 5 ? p[4].trim() : ""
            );
        }
    }

    // ── RpEssentialsZoneOverride ──────────────────────────────────────────────────
    public record RpEssentialsZoneOverride(
            String zoneName, String presetName, int priority,
            String dayPreset, String nightPreset
    ) {
        /**
         * Uses the same field layout and defaults as FogBiome.parse, with a zone name in place of
         * the biome pattern. Example: "spawn;purge;7" gives zone spawn, preset purge and priority
         * 7.
         */
        public static RpEssentialsZoneOverride parse(String raw) {
            String[] p = raw.split(";");
            return new RpEssentialsZoneOverride(
                    p[0].trim(),
                    p[1].trim(),
                    Integer.parseInt(p[2].trim()),
                    p.length >= 4 ? p[3].trim() : "",
                    p.length >= 5 ? p[4].trim() : ""
            );
        }
    }
}
