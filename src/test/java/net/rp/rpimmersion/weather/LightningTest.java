/*
 * Checks that natural bolts are dropped or multiplied by lightningFrequencyMultiplier during
 * thunder, and that a strike shakes a nearby player's camera. The shake's strength depends on
 * distance, it lasts for a limited time, and a client may turn it off. Each test sets the
 * multiplier and a client config, joins alice and drains the join output.
 */
package net.rp.rpimmersion.weather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.rp.rpimmersion.Runs;
import net.rp.rpimmersion.config.WeatherConfig;
import standin.Host;

class LightningTest {

    /**
     * The camera line printed when no shake is applied.
     */
    private static final String NO_SHAKE = "camera pitch 0.00 yaw 0.00 roll 0.00";

    @TempDir Path run;

    private Host start(double multiplier, String clientConfig) throws Exception {
        Host host = Runs.start(run, "rpimmersion-weather.toml",
                "[\"Lightning Control\"]\nlightningFrequencyMultiplier = " + multiplier + "\n",
                "rpimmersion-client.toml", clientConfig);
        host.run("join alice");
        host.output();
        return host;
    }

    @Test
    void theMultiplierCancelsOrAddsNaturalBoltsDuringThunder() throws Exception {
        Host host = start(0.0, "");
        host.run("weather thunder");
        // With a multiplier of 0, nextDouble() >= 0 always holds, so every controlled bolt is
        // canceled.
        host.run("lightning 20 0");
        assertFalse(host.output().contains("[lightning]"));

        WeatherConfig.LIGHTNING_FREQUENCY_MULTIPLIER.set(2.0);
        host.run("lightning 20 0");
        List<String> strikes = host.output().lines().filter(l -> l.startsWith("[lightning] strikes at ")).toList();
        // With a multiplier of 2, extra = 1.0 and the fraction is 0, so exactly one extra bolt
        // joins the natural one.
        assertEquals(2, strikes.size());
        assertTrue(strikes.contains("[lightning] strikes at 20.0 64.0 0.0"));
        for (String strike : strikes) {
            String[] xyz = strike.substring("[lightning] strikes at ".length()).split(" ");
            // The extra bolt lands within the spawn radius of a random player. Since alice is the
            // only player, both strikes must lie within 128 blocks of the origin.
            assertTrue(Math.hypot(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[2])) <= 128, strike);
        }
        host.run("quit");
    }

    @Test
    void aStrikeShakesTheCameraByDistanceUntilTheDurationEnds() throws Exception {
        // Weather was never set to thunder here, so the bolt is not controlled, but it still
        // shakes the camera.
        Host host = start(1.0, "");
        host.run("lightning 50 0");
        host.run("frame");
        Matcher angles = Pattern.compile("camera pitch (\\S+) yaw (\\S+)").matcher(host.output());
        assertTrue(angles.find());
        // 0.6 max intensity, halved at 50 of 100 blocks, times 5 degrees: 1.5, less the fade so far.
        double strength = Math.hypot(Double.parseDouble(angles.group(1)), Double.parseDouble(angles.group(2)));
        // The bounds allow for the fade already applied by the time the frame is drawn, below the
        // 1.5 peak.
        assertTrue(strength > 1.35 && strength < 1.52, "strength " + strength);
        host.run("sleep 1");
        host.run("frame");
        // One second later the shake has ended.
        assertTrue(host.output().contains(NO_SHAKE));
        host.run("quit");
    }

    @Test
    void theClientMayTurnShakeOffOnlyWhenTheServerAllowsIt() throws Exception {
        Host host = start(1.0, "[\"Camera Shake\"]\ndisableCameraShake = true\n");
        host.run("lightning 10 0");
        host.run("frame");
        // The server allows a client override by default, so the client's disableCameraShake
        // removes the shake.
        assertTrue(host.output().contains(NO_SHAKE));
        WeatherConfig.ALLOW_CLIENT_SHAKE_OVERRIDE.set(false);
        host.run("lightning 10 0");
        host.run("frame");
        // Once the server sends the override as disallowed, the client setting is ignored and the
        // camera shakes.
        assertFalse(host.output().contains(NO_SHAKE));
        host.run("quit");
    }
}
