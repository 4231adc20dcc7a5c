/*
 * Drives the in-game calendar through the host's console lines: ticks move the date, joins and
 * frames show it, and /calendar subcommands change it. Each test starts a fresh host on the same
 * temporary run folder. The saved file is read straight from disk to check what was written.
 */
package net.rp.rpimmersion.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.rp.rpimmersion.Runs;
import standin.Host;

class CalendarTest {

    @TempDir Path run;

    private Host start(String displayMode) throws Exception {
        // With one tick per RP minute, "tick 60" is one RP hour, which keeps the traced times
        // below short.
        return Runs.start(run, "rpimmersion-calendar.toml",
                "[\"Time Ratio\"]\nticksPerRpMinute = 1\n[Display]\ndisplayMode = \"" + displayMode + "\"\n");
    }

    private long savedMinutes() throws Exception {
        // Waits up to ten seconds for the common fork-join pool to go idle before reading the
        // file, so work still running there has finished.
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        String json = Files.readString(run.resolve("world/data/rpimmersion/calendar.json"));
        // (?s) lets .* run across newlines in the JSON. If the key is absent, replaceAll leaves
        // the whole text and parseLong throws, failing the test.
        return Long.parseLong(json.replaceAll("(?s).*\"totalRpMinutes\": (\\d+).*", "$1"));
    }

    @Test
    void timeRunsWithTicksSyncsAndSavesEachHourAndIsReadBackAfterARestart() throws Exception {
        Host host = start("ACTION_BAR");
        host.run("join alice op");
        // A new calendar is shown at 08h00 on the first day of year 1.
        assertTrue(host.output().contains("[actionbar alice] §7Lundi 01 Janvier, An 1 — 08h00"));
        host.run("tick 59");
        // 59 ticks reach 08h59, which crosses no hour, so nothing is printed.
        assertEquals("", host.output());
        host.run("tick 1");
        assertTrue(host.output().contains("[actionbar alice] §7Lundi 01 Janvier, An 1 — 09h00"));
        // The 60th tick reaches 09h00, and the file then holds 60 minutes: minute 0 is the 08h00
        // start.
        assertEquals(60, savedMinutes());
        host.run("tick 30");
        host.run("quit");
        // 30 more ticks make 90 minutes, written by the time the host quits.
        assertEquals(90, savedMinutes());

        host = start("ACTION_BAR");
        host.run("join alice");
        // After the restart, the 90 saved minutes are read back: 08h00 plus 90 minutes gives
        // 09h30.
        assertTrue(host.output().contains("[actionbar alice] §7Lundi 01 Janvier, An 1 — 09h30"));
        host.run("quit");
    }

    @Test
    void adminSubcommandsChangeTheDateAndOthersAreRefused() throws Exception {
        Host host = start("NONE");
        host.run("join alice op");
        // The arguments are year, month, day, hour and minute, so 3 2 10 6 30 is 10 February, year
        // 3, at 06h30.
        host.run("/calendar set 3 2 10 6 30");
        assertTrue(host.output().contains("[chat alice] §7Jeudi 10 Février, An 3 — 06h30"));
        host.run("/calendar set 3 2 10 14 30");
        assertTrue(host.output().contains("[chat alice] §7Jeudi 10 Février, An 3 — 14h30"));
        host.run("/calendar advance -90");
        // A negative advance moves the date back: 14h30 less 90 minutes is 13h00.
        assertTrue(host.output().contains("[chat alice] §7Jeudi 10 Février, An 3 — 13h00"));
        host.run("/calendar pause");
        host.run("tick 120");
        host.output();
        host.run("/calendar");
        // While paused, 120 ticks leave the date at 13h00, and the status line says it is paused.
        assertTrue(host.output().contains("— 13h00 §8(en pause)"));
        host.run("/calendar resume");
        host.run("tick 60");
        host.output();
        host.run("/calendar");
        // After resume, 60 ticks move 13h00 to 14h00.
        assertTrue(host.output().endsWith("— 14h00\n"));
        host.run("quit");

        host = start("NONE");
        host.run("join bob");
        host.run("/calendar pause");
        // bob is not an op, so the pause node is hidden from him and the dispatcher rejects the
        // word. The calendar stays unpaused.
        assertTrue(host.output().contains("[chat bob] Incorrect argument for command"));
        assertEquals(false, CalendarManager.get().isPaused());
        host.run("quit");
    }

    @Test
    void eachDisplayModeShowsTheDateWhereItSays() throws Exception {
        for (String mode : new String[] { "HUD", "ACTION_BAR", "BOTH", "NONE" }) {
            Host host = start(mode);
            host.run("join alice");
            host.run("frame");
            String shown = host.output();
            // Only HUD and BOTH draw the date at (4,4), and only ACTION_BAR and BOTH send it to
            // the action bar. NONE does neither.
            assertEquals(mode.equals("HUD") || mode.equals("BOTH"), shown.contains("[hud] (4,4) §7Lundi"), mode);
            assertEquals(mode.equals("ACTION_BAR") || mode.equals("BOTH"), shown.contains("[actionbar alice]"), mode);
            host.run("quit");
        }
    }
}
