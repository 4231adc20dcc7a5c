package net.rp.rpimmersion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.rp.rpimmersion.config.CalendarConfig;
import standin.Host;

class StartTest {

    @TempDir Path run;

    @Test
    void hostLoadsTheModAndItsConfigFromTheRunFolder() throws Exception {
        Files.createDirectories(run.resolve("config"));
        Files.writeString(run.resolve("config/rpimmersion-calendar.toml"), """
                [Display]
                displayMode = "HUD"
                ["Time Ratio"]
                ticksPerRpMinute = 0
                """);
        Host host = Host.start(run);
        assertEquals("HUD", CalendarConfig.DISPLAY_MODE.get());
        assertEquals(1200, CalendarConfig.TICKS_PER_RP_MINUTE.get());
        host.run("quit");
    }
}
