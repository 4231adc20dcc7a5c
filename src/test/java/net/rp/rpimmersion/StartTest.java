/*
 * Starts the host on a run folder that holds only a calendar config, then checks that the config
 * values were loaded.
 */
package net.rp.rpimmersion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.rp.rpimmersion.config.CalendarConfig;
import standin.Host;

class StartTest {

    @TempDir Path run;

    @Test
    void hostLoadsTheModAndItsConfigFromTheRunFolder() throws Exception {
        Host host = Runs.start(run, "rpimmersion-calendar.toml", """
                [Display]
                displayMode = "HUD"
                ["Time Ratio"]
                ticksPerRpMinute = 0
                """);
        assertEquals("HUD", CalendarConfig.DISPLAY_MODE.get());
        // The file sets ticksPerRpMinute to 0, yet the value read back is 1200, so a zero is not
        // kept as written.
        assertEquals(1200, CalendarConfig.TICKS_PER_RP_MINUTE.get());
        host.run("quit");
    }
}
