/*
 * Checks the weather messages: a natural weather change is announced in each message mode, and the
 * automatic cycle sets each step's weather, sends its message and wraps back to the start.
 */
package net.rp.rpimmersion.weather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.rp.rpimmersion.Runs;
import net.rp.rpimmersion.config.WeatherConfig;
import standin.Host;

class WeatherMessagesTest {

    @TempDir Path run;

    @Test
    void aNaturalChangeBringsItsMessageInEachMode() throws Exception {
        Host host = Runs.start(run, "rpimmersion-weather.toml", "[\"Weather Messages\"]\nweatherMessagesEnabled = true\n");
        host.run("join alice");
        host.output();
        host.run("tick 5");
        // lastWeather is taken at server start, so the starting weather sends no message.
        assertFalse(host.output().contains("§"), "no message for the weather found at start");
        WeatherConfig.WEATHER_MESSAGE_MODE.set("CHAT");
        host.run("weather rain");
        assertTrue(host.output().contains("[chat alice] §8Rain begins to fall."));
        WeatherConfig.WEATHER_MESSAGE_MODE.set("ACTION_BAR");
        host.run("weather thunder");
        assertTrue(host.output().contains("[actionbar alice] §8A storm is coming..."));
        WeatherConfig.WEATHER_MESSAGE_MODE.set("IMMERSIVE");
        host.run("weather clear");
        assertTrue(host.output().contains("[title alice] §7The sky is clearing..."));
        host.run("quit");
    }

    @Test
    void theCycleStepsThroughItsStepsAndWraps() throws Exception {
        Host host = Runs.start(run, "rpimmersion-weather.toml", """
                ["Weather Auto Cycle"]
                weatherCycleEnabled = true
                weatherCycleSteps = ["CLEAR;1;Clearing", "FOG;1", "RAIN;1", "THUNDER;1;Storm"]
                ["Weather Messages"]
                weatherMessagesEnabled = true
                weatherMessageMode = "CHAT"
                """);
        host.run("join alice");
        host.output();
        // The CLEAR step starts at server start with 1 × 1200 ticks left. The counter drops once
        // per tick, so it reaches 0 only on the 1200th tick.
        host.run("tick 1199");
        assertFalse(host.output().contains("[weather]"));
        host.run("tick 1");
        // The cycle goes straight from CLEAR to RAIN, so the FOG entry is not among the parsed
        // steps. RAIN has no message, and startStep records the new weather first, so no
        // natural-change message follows.
        assertEquals("[weather] rain\n", host.output());
        host.run("tick 1200");
        assertEquals("[weather] thunder\n[chat alice] Storm\n", host.output());
        host.run("tick 1200");
        // After THUNDER, the index wraps to step 0, CLEAR, and sends its message.
        assertEquals("[weather] clear\n[chat alice] Clearing\n", host.output());
        host.run("quit");
    }
}
