/*
 * Checks the fog that the server picks for each player and sends to the client, as shown by the
 * client's drawn frame and by the logged packets. Zone checks run every 20 ticks, so each step is
 * followed by "tick 20". The preset choice is traced through border, zone, biome, RpEssentials
 * zone, weather and global fog, including config edits made while the host runs.
 */
package net.rp.rpimmersion.fog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.rp.rpimmersion.Runs;
import net.rp.rpimmersion.config.FogConfig;
import standin.Host;

class FogTest {

    /**
     * As the FOGGED line shows, the preset's first six fields are its name, its red, green and
     * blue values, and its fog start and end. The zone is centred on 0,0 with 50 as its radius.
     */
    private static final String ZONE_FOG = """
            ["Fog Presets"]
            presets = ["quick;0.1;0.2;0.3;1.0;10.0;0.1"]
            ["Fog Zones"]
            zones = ["here;0;0;50;quick;10"]
            ["Optimization"]
            zoneCheckIntervalTicks = 20
            """;
    private static final String FOGGED  = "[frame] fog colour 0.100 0.200 0.300, fog 1.0..10.0 (mod)";
    private static final String VANILLA = "[frame] fog colour 0.620 0.750 1.000, fog 172.8..192.0 (vanilla)";

    @TempDir Path run;

    @Test
    void aZoneBringsItsFogToTheClientAndLeavingFadesBackToVanilla() throws Exception {
        Host host = Runs.start(run, "rpimmersion-fog.toml", ZONE_FOG);
        host.run("join alice");
        host.run("tick 20");
        // The short sleep lets client time pass before the frame is drawn, so the fog has reached
        // its target.
        host.run("sleep 0.3");
        host.run("frame");
        assertTrue(host.output().contains(FOGGED));
        // The point 500,500 is about 707 blocks from the zone centre, well outside its 50.
        host.run("move alice 500 500");
        host.run("tick 20");
        host.run("sleep 0.3");
        host.run("tick 1");
        host.run("frame");
        assertTrue(host.output().contains(VANILLA));
        host.run("quit");
    }

    @Test
    void onlyAnOpMayTurnServerFogOffInTheClientConfig() throws Exception {
        // Both players share the same client config, which asks to disable server fog. Only the
        // op's request is honoured, so the op sees vanilla fog and bob still sees the zone's fog.
        for (String join : new String[] { "join alice op", "join bob" }) {
            Host host = Runs.start(run, "rpimmersion-fog.toml", ZONE_FOG,
                    "rpimmersion-client.toml", "[Fog]\ndisableServerFog = true\n");
            host.run(join);
            host.run("tick 20");
            host.run("sleep 0.3");
            host.run("frame");
            assertTrue(host.output().contains(join.endsWith("op") ? VANILLA : FOGGED), join);
            host.run("quit");
        }
    }

    /** Runs the lines, then one zone check, and returns what the second player, bob, was sent. */
    private static String sentToBob(Host host, String... lines) throws Exception {
        for (String line : lines) host.run(line);
        host.run("tick 20");
        return host.output();
    }

    @Test
    void presetsAreChosenByPriorityThenWeatherThenGlobal() throws Exception {
        Host host = Runs.start(run, "rpimmersion-fog.toml", """
                ["Global Fog"]
                globalFogEnabled = true
                globalFogPreset = "global"
                ["World Border Fog"]
                worldBorderFogPreset = "border"
                ["Day Night Cycle"]
                dayNightTransitionSeconds = 7.0
                ["Fog Presets"]
                presets = ["border;0.1;0;0;1;8;2", "zone_day;0.2;0;0;1;8;2", "zone_night;0.3;0;0;1;8;2",
                           "any_biome;0.4;0;0;1;8;2", "town;0.5;0;0;1;8;2", "rainy;0.6;0;0;1;8;2",
                           "global;0.7;0;0;1;8;2"]
                ["Fog Zones"]
                zones = ["bad;x;0;50;zone_day", "ghost;0;0;50;nope;50", "z;0;0;50;zone_day;10;zone_day;zone_night"]
                rpEssentialsZoneOverrides = ["town;town;20"]
                ["Fog Biomes"]
                biomes = ["minecraft:*;any_biome;5"]
                ["Optimization"]
                zoneCheckIntervalTicks = 20
                """, "rpimmersion-weather.toml", """
                ["Weather Fog Integration"]
                weatherFogPresets = ["RAIN;rainy"]
                """);
        // alice joins first so that bob is the second player; the helper returns all output, and
        // the checks pick out bob's packets.
        host.run("join alice");
        // Border over zone over biome; the bad entry and the unknown preset are skipped.
        assertTrue(sentToBob(host, "time 6000", "join bob", "move bob 20 20", "border 10")
                .contains("[packet bob] FogSyncPacket[red=0.1,"));
        // Widening the border takes bob out of the border fog. By day, zone z gives its first
        // preset, zone_day (red 0.2).
        assertTrue(sentToBob(host, "border 100000").contains("[packet bob] FogSyncPacket[red=0.2,"));
        // Night switches the zone to its night preset, at the day/night pace.
        String night = sentToBob(host, "time 14000");
        // Time 14000 is night, so zone z switches to its second preset, zone_night (red 0.3), with
        // the 7-second day/night transition.
        assertTrue(night.contains("[packet bob] FogSyncPacket[red=0.3,") && night.contains("transitionSeconds=7.0]"));
        // A wildcard biome, then an RpEssentials zone of higher priority.
        assertTrue(sentToBob(host, "move bob 500 500").contains("[packet bob] FogSyncPacket[red=0.4,"));
        // The town override has priority 20, above the wildcard biome's 5, so it wins.
        assertTrue(sentToBob(host, "rpzone town 500 500 10").contains("[packet bob] FogSyncPacket[red=0.5,"));
        // Nothing local: the weather's preset, then the global one.
        assertTrue(sentToBob(host, "move bob 2000 2000", "biome other:place", "weather rain")
                .contains("[packet bob] FogSyncPacket[red=0.6,"));
        // Clear weather has no mapped preset, which leaves the global one (red 0.7).
        assertTrue(sentToBob(host, "weather clear").contains("[packet bob] FogSyncPacket[red=0.7,"));
        // A zone beats global, unless zonePriorityOverGlobal is off.
        assertTrue(sentToBob(host, "move bob 0 0").contains("[packet bob] FogSyncPacket[red=0.3,"));
        FogConfig.ZONE_PRIORITY_OVER_GLOBAL.set(false);
        // Passing no lines just runs one more zone check: bob is still inside zone z, yet global
        // now wins.
        assertTrue(sentToBob(host).contains("[packet bob] FogSyncPacket[red=0.7,"));
        FogConfig.GLOBAL_FOG_ENABLED.set(false);
        // With global fog off and nothing local, the server sends a clear packet instead of a
        // preset.
        assertTrue(sentToBob(host, "move bob 2000 2000").contains("[packet bob] FogClearPacket[]"));
        host.run("quit");
    }
}
