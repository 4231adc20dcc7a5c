/*
 * Keeps a role-play calendar as one counter of elapsed RP minutes plus a paused flag, advances it
 * from server ticks, and derives dates and display strings from calendar settings read from
 * config. initForServer must run first: it sets the data file, then either loads the saved state
 * or writes a fresh one, and until then save does nothing. tick turns server ticks into RP minutes
 * and, at each RP hour boundary, pushes a sync packet to every online player and saves. The
 * setters save and broadcast at once, and all saves are chained on one future so file writes run
 * in request order away from the calling thread.
 */
package net.rp.rpimmersion.calendar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;
import net.rp.rpimmersion.RpImmersion;
import net.rp.rpimmersion.config.CalendarConfig;
import net.rp.rpimmersion.network.CalendarSyncPacket;

/**
 * CalendarManager
 *
 * Holds the canonical RP time (stored as total minutes elapsed since start date).
 * Advances every server tick based on TICKS_PER_RP_MINUTE.
 * Persists to &lt;world&gt;/data/rpimmersion/calendar.json.
 *
 * Singleton — call CalendarManager.get().
 */
public class CalendarManager {

    // ────────────────────────────────────────────────────────────────────────
    private static CalendarManager instance;
    /**
     * Creates the shared instance lazily on first call; after reset the next call starts from
     * zeroed state with no data file, so initForServer has to run again before saves take effect.
     */
    public static CalendarManager get() {
        if (instance == null) instance = new CalendarManager();
        return instance;
    }
    public static void reset() { instance = null; }

    // ── Persisted state ──────────────────────────────────────────────────────
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Shape that Gson writes to and reads from calendar.json; only the minute counter and the
     * paused flag persist, so tickAccumulator restarts at zero after a reload.
     */
    private record CalendarData(long totalRpMinutes, boolean paused) {}

    private long    totalRpMinutes = 0;   // RP minutes since START_* config
    private boolean paused         = false;
    /**
     * Server ticks counted since the last RP minute; it is set back to 0 when it reaches
     * TICKS_PER_RP_MINUTE, and also by setDate.
     */
    private int     tickAccumulator= 0;
    private File    dataFile       = null;
    /**
     * Tail of the chain of queued writes; each save appends to it, so two writes never run at the
     * same time.
     */
    private CompletableFuture<Void> pendingSave = CompletableFuture.completedFuture(null);

    // ─────────────────────────────────────────────────────────────────────────
    // Init
    // ─────────────────────────────────────────────────────────────────────────
    public void initForServer(MinecraftServer server) {
        Path worldData = server.getWorldPath(LevelResource.ROOT).resolve("data/rpimmersion");
        worldData.toFile().mkdirs();
        // dataFile must be set before the save call below, because save returns early while it is
        // null.
        dataFile = worldData.resolve("calendar.json").toFile();
        if (dataFile.exists()) {
            load();
        } else {
            // First-ever world load — initialise to start date
            try {
                totalRpMinutes = 0;
                paused         = false;
            } catch (IllegalStateException ignored) {
                totalRpMinutes = 0;
            }
            // Writes the zeroed state so the file exists and the load branch is taken on the next
            // start.
            save();
        }
        RpImmersion.LOGGER.info("[Calendar] Initialized — {}", formatDisplay(false));
    }

    private void load() {
        // On any read or parse error the message is logged and the in-memory values stay as they
        // were; a file that parses to null also leaves them unchanged.
        try (FileReader r = new FileReader(dataFile)) {
            CalendarData data = GSON.fromJson(r, CalendarData.class);
            if (data != null) {
                totalRpMinutes = data.totalRpMinutes;
                paused         = data.paused;
            }
        } catch (Exception e) {
            RpImmersion.LOGGER.error("[Calendar] Failed to load: {}", e.getMessage());
        }
    }

    public void save() {
        if (dataFile == null) return;
        // The record is built on the calling thread, so the async write stores a fixed snapshot
        // even if the fields change before it runs; target is captured the same way.
        CalendarData data = new CalendarData(totalRpMinutes, paused);
        File target = dataFile;
        // Writes run off the server thread, one after another in the order they were asked for,
        // so the file always ends with the latest snapshot.
        pendingSave = pendingSave.thenRunAsync(() -> {
            try (FileWriter w = new FileWriter(target)) {
                GSON.toJson(data, w);
            } catch (Exception e) {
                RpImmersion.LOGGER.error("[Calendar] Save failed: {}", e.getMessage());
            }
        });
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Tick
    // ─────────────────────────────────────────────────────────────────────────
    public void tick(MinecraftServer server) {
        // While paused neither the accumulator nor the minutes move, so resuming carries on from
        // the same partial minute.
        if (paused) return;
        try {
            int ticksPerMin = CalendarConfig.TICKS_PER_RP_MINUTE.get();
            tickAccumulator++;
            // Example: with TICKS_PER_RP_MINUTE 20, ticks 1 to 19 return here and the 20th resets
            // the accumulator and adds one minute.
            if (tickAccumulator < ticksPerMin) return;
            tickAccumulator = 0;
            totalRpMinutes++;

            // Broadcast every RP hour (and save)
            int minsPerHour = CalendarConfig.RP_MINUTES_PER_HOUR.get();
            // Hour boundary on the raw counter: with 60 minutes per hour, minutes 60, 120 and so
            // on broadcast and save.
            if (totalRpMinutes % minsPerHour == 0) {
                syncToAll(server);
                save();
            }
        } catch (IllegalStateException ignored) {
            // Config not loaded yet (e.g. very early in the startup sequence).
            // Silently skip this tick — no crash.
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Date snapshot
    // ─────────────────────────────────────────────────────────────────────────
    public record DateSnapshot(
        int year, int month, int day,
        int hour, int minute,
        int dayOfWeek,
        String monthName,
        String dayName) {}

    /**
     * Splits the minute counter into minute, hour and day, then walks months forward from the
     * configured start month and day to find the date. If config access throws
     * IllegalStateException, a placeholder date 1/1/1 00:00 is returned instead.
     */
    public DateSnapshot getSnapshot() {
        try {
            int minsPerHour  = Math.max(1, CalendarConfig.RP_MINUTES_PER_HOUR.get());
            int hoursPerDay  = Math.max(1, CalendarConfig.RP_HOURS_PER_DAY.get());
            int minsPerDay   = minsPerHour * hoursPerDay;

            // Time-of-day
            int minute = (int)(totalRpMinutes % minsPerHour);
            // Example: with 60 minutes per hour and 24 hours per day, 1500 minutes gives minute 0,
            // totalHours 25, hour 1 and totalDays 1.
            long totalHours = totalRpMinutes / minsPerHour;
            int hour   = (int)(totalHours % hoursPerDay);
            long totalDays  = totalHours / hoursPerDay;

            // Calendar arith
            List<? extends String>  monthNames    = CalendarConfig.MONTH_NAMES.get();
            List<? extends Integer> daysPerMonth  = CalendarConfig.DAYS_PER_MONTH.get();

            int numMonths = Math.max(1, monthNames.size());
            int startYear  = CalendarConfig.START_YEAR.get();
            // Start month and day become 0-based indices for the walk below; the returned record
            // turns them back into 1-based values.
            int startMonth = CalendarConfig.START_MONTH.get() - 1;
            int startDay   = CalendarConfig.START_DAY.get() - 1;

            // Example: start day 28 (index 27), 30-day months and totalDays 5 give dayIndex 32;
            // the loop subtracts 30 and moves one month on, leaving index 2, which is day 3.
            long dayIndex = totalDays + startDay;
            int month = startMonth;
            int year  = startYear;

            while (dayIndex >= getDaysInMonth(month, daysPerMonth, numMonths)) {
                dayIndex -= getDaysInMonth(month, daysPerMonth, numMonths);
                month++;
                // Stepping past the last month wraps to month 0 and increments the year.
                if (month >= numMonths) { month = 0; year++; }
            }

            List<? extends String> dayNames = CalendarConfig.DAY_NAMES.get();
            // The weekday comes from totalDays alone, so day 0 of the count always gets the first
            // day name whatever the start date; it is -1 when no day names are configured.
            int dayOfWeek = dayNames.isEmpty() ? -1 : (int)(totalDays % dayNames.size());

            // Math.min clamps the month index to the last entry of the name list.
            String monthName = monthNames.get(Math.min(month, monthNames.size()-1));
            String dayName   = (!dayNames.isEmpty() && dayOfWeek >= 0) ? dayNames.get(dayOfWeek) : "";

            // START_HOUR is added only after the days were counted, so it wraps within the day and
            // never carries into the date. Example: 24 hours per day, hour 22, START_HOUR 5 gives
            // hour 3 on the same day.
            hour = (hour + CalendarConfig.START_HOUR.get()) % Math.max(1, hoursPerDay);

            return new DateSnapshot(year, month + 1, (int)dayIndex + 1, hour, minute, dayOfWeek, monthName, dayName);
        } catch (IllegalStateException e) {
            return new DateSnapshot(1, 1, 1, 0, 0, -1, "?", "?");
        }
    }

    /**
     * An empty list gives 30 days for every month, and a single entry gives every month that
     * length. Otherwise the month is taken modulo the smaller of the list size and the month
     * count, so extra entries are ignored and a shorter list repeats.
     */
    private int getDaysInMonth(int month, List<? extends Integer> daysPerMonth, int numMonths) {
        if (daysPerMonth.isEmpty()) return 30;
        if (daysPerMonth.size() == 1) return daysPerMonth.get(0);
        return daysPerMonth.get(month % Math.min(daysPerMonth.size(), numMonths));
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Formatted display string
    // ─────────────────────────────────────────────────────────────────────────
    public String formatDisplay(boolean withPause) {
        DateSnapshot s = getSnapshot();
        String fmt;
        try { fmt = CalendarConfig.DATE_FORMAT.get(); }
        catch (IllegalStateException e) { fmt = "{dayName} {day} {monthName}, An {year}"; }
        // Placeholders are swapped by plain text replacement; month, day, hour and minute are
        // zero-padded to two digits while year is not, and unknown placeholders stay as written.
        String result = fmt
            .replace("{year}",      String.valueOf(s.year()))
            .replace("{month}",     String.format("%02d", s.month()))
            .replace("{monthName}", s.monthName())
            .replace("{day}",       String.format("%02d", s.day()))
            .replace("{dayName}",   s.dayName())
            .replace("{hour}",      String.format("%02d", s.hour()))
            .replace("{minute}",    String.format("%02d", s.minute()));
        // The suffix is appended only when the caller asks for it and the calendar is paused.
        if (withPause && paused) {
            try { result += CalendarConfig.PAUSED_SUFFIX.get(); }
            catch (IllegalStateException ignored) { result += " (paused)"; }
        }
        return result;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Networking helpers
    // ─────────────────────────────────────────────────────────────────────────
    private CalendarSyncPacket buildPacket() {
        // formatDisplay(true) takes a second snapshot of its own; the paused suffix is in the text
        // only while paused.
        DateSnapshot s = getSnapshot();
        return new CalendarSyncPacket(
            s.year(), s.month(), s.day(), s.hour(), s.minute(),
            s.dayOfWeek(), paused, formatDisplay(true));
    }

    public void syncToPlayer(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, buildPacket());
    }

    public void syncToAll(MinecraftServer server) {
        CalendarSyncPacket packet = buildPacket();
        // The same packet object goes to each online player, so every player receives identical
        // values.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(p, packet);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Setters
    // ─────────────────────────────────────────────────────────────────────────
    public void setPaused(boolean pause, MinecraftServer server) {
        this.paused = pause;
        save();
        syncToAll(server);
    }

    public void setDate(int year, int month, int day, int hour, int minute, MinecraftServer server) {
        try {
            int minsPerHour  = Math.max(1, CalendarConfig.RP_MINUTES_PER_HOUR.get());
            int hoursPerDay  = Math.max(1, CalendarConfig.RP_HOURS_PER_DAY.get());

            List<? extends String>  monthNames   = CalendarConfig.MONTH_NAMES.get();
            List<? extends Integer> daysPerMonth = CalendarConfig.DAYS_PER_MONTH.get();
            int numMonths = Math.max(1, monthNames.size());
            int startYear  = CalendarConfig.START_YEAR.get();
            int startMonth = CalendarConfig.START_MONTH.get() - 1;
            int startDay   = CalendarConfig.START_DAY.get() - 1;

            // Count days from start to target
            long days = 0;
            int y = startYear, m = startMonth;
            // Sums month lengths from the start month up to the month before the target. Example:
            // start at month 1 and target month 3 with 30-day months adds 60 days. If the target
            // is before the start, the loop does not run.
            while (y < year || (y == year && m < month - 1)) {
                days += getDaysInMonth(m, daysPerMonth, numMonths);
                m++; if (m >= numMonths) { m = 0; y++; }
            }
            days += (day - 1 - startDay);
            // Targets before the start date clamp to day zero of the count instead of going
            // negative.
            days = Math.max(0, days);

            // Account for START_HOUR offset; an hour before it wraps within the day, as the display
            // adds the offset back modulo the hours of a day.
            int adjHour = hour - CalendarConfig.START_HOUR.get();
            // Example: START_HOUR 6, 24 hours per day and hour 2 give adjHour -4, which becomes
            // 20; getSnapshot adds 6 back modulo 24 and shows hour 2.
            if (adjHour < 0) adjHour = Math.floorMod(adjHour, hoursPerDay);

            // Inverse of the split in getSnapshot. Hour and minute are used as given, so a minute
            // at or above minsPerHour spills into the following hour.
            totalRpMinutes = days * hoursPerDay * minsPerHour + (long) adjHour * minsPerHour + minute;
            // Drops any partial-minute progress so the counter resumes exactly from the set time.
            tickAccumulator = 0;
            save();
            syncToAll(server);
        } catch (IllegalStateException ignored) {
            RpImmersion.LOGGER.warn("[Calendar] Config unavailable for setDate");
        }
    }

    public void advance(int minutes, MinecraftServer server) {
        // A negative step is clamped so the counter never goes below zero.
        totalRpMinutes = Math.max(0, totalRpMinutes + minutes);
        save();
        syncToAll(server);
    }

    public boolean isPaused()        { return paused; }
    public long    getTotalRpMinutes(){ return totalRpMinutes; }
}
