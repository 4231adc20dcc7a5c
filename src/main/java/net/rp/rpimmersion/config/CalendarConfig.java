package net.rp.rpimmersion.config;

import java.util.Arrays;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds the NeoForge config spec for the RP calendar. Every value is declared static final and
 * assigned once in the static block, and SPEC is only built after all push/pop pairs are closed.
 */
public class CalendarConfig {

    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // ── Système ──────────────────────────────────────────────────────────────────
    public static final ModConfigSpec.BooleanValue ENABLE_CALENDAR;

    // ── Ratio temps réel / temps RP ───────────────────────────────────────────────
    // Nombre de ticks Minecraft (20/s) par minute RP.
    // Par défaut : 1200 = 1 min RP = 60s réelles
    // Pour accélérer/ralentir : diminuer/augmenter ce nombre.
    // Exemples : 600 = 2 min RP/min réelle, 100 = 12 min RP/min réelle
    public static final ModConfigSpec.IntValue TICKS_PER_RP_MINUTE;

    // Combien de minutes RP = 1 heure RP (standard : 60, mais tu peux simplifier)
    public static final ModConfigSpec.IntValue RP_MINUTES_PER_HOUR;

    // Combien d'heures RP = 1 jour RP (standard : 24)
    public static final ModConfigSpec.IntValue RP_HOURS_PER_DAY;

    // ── Structure du calendrier ───────────────────────────────────────────────────
    // Noms des mois RP dans l'ordre.
    // Exemple avec 4 mois : ["Printemps", "Été", "Automne", "Hiver"]
    // Exemple fantasy      : ["Les Ombres", "L'Aube", "La Morsure", "Le Feu"]
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MONTH_NAMES;

    // Nombre de jours par mois RP (une valeur par mois, ou une seule pour tous les mois identiques)
    // Si un seul nombre : tous les mois ont ce nombre de jours.
    // Si plusieurs nombres : correspondance ordinale avec MONTH_NAMES.
    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> DAYS_PER_MONTH;

    // Noms des jours de la semaine (optionnel — laisser vide pour ne pas afficher)
    // Exemple : ["Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi", "Dimanche"]
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DAY_NAMES;

    // ── Date de départ ───────────────────────────────────────────────────────────
    // Date de départ du calendrier RP (mois et jour 1-based)
    public static final ModConfigSpec.IntValue START_YEAR;
    public static final ModConfigSpec.IntValue START_MONTH;  // 1-indexed
    public static final ModConfigSpec.IntValue START_DAY;
    public static final ModConfigSpec.IntValue START_HOUR;   // heure RP de départ (0-23)

    // ── Affichage ────────────────────────────────────────────────────────────────
    // Mode d'affichage de la date RP
    // "HUD"        → overlay dans le coin (nécessite affichage côté client)
    // "ACTION_BAR" → action bar Minecraft (bas-centre)
    // "BOTH"       → les deux
    // "NONE"       → masqué (on ne peut connaître la date qu'en tapant la commande)
    public static final ModConfigSpec.ConfigValue<String> DISPLAY_MODE;

    // Format d'affichage de la date
    // Utiliser {day}, {dayName}, {month}, {monthName}, {year}, {hour}, {minute} comme placeholders
    // Exemple : "§7{dayName} {day} {monthName}, An {year} — {hour}h{minute}"
    public static final ModConfigSpec.ConfigValue<String> DATE_FORMAT;

    // Suffixe quand le calendrier est en pause
    public static final ModConfigSpec.ConfigValue<String> PAUSED_SUFFIX;

    static {
        // ── Système ───────────────────────────────────────────────────────────────
        BUILDER.push("Calendar System");

        ENABLE_CALENDAR = BUILDER
                .comment("Enable the RPImmersion RP calendar.")
                .define("enableCalendar", true);

        BUILDER.pop();

        // ── Ratio ─────────────────────────────────────────────────────────────────
        BUILDER.push("Time Ratio");

        // The range 1..72000 keeps the divisor nonzero. For example, 1200 ticks at 20 ticks per
        // second is 60 real seconds per RP minute, and 100 ticks gives 12 RP minutes per real
        // minute.
        TICKS_PER_RP_MINUTE = BUILDER
                .comment(
                        "Server ticks per RP minute.",
                        "1200 = 1 real minute per RP minute (1:1).",
                        "600  = 2 RP minutes per real minute (2x speed).",
                        "100  = 12 RP minutes per real minute."
                )
                .defineInRange("ticksPerRpMinute", 1200, 1, 72000);

        // Has a minimum of 1, so the value can be used as a divisor or modulus without a zero
        // check.
        RP_MINUTES_PER_HOUR = BUILDER
                .comment("RP minutes per RP hour. Default: 60.")
                .defineInRange("rpMinutesPerHour", 60, 1, 3600);

        // Has a minimum of 1. The start hour's upper bound of 99 is not tied to this value, so a
        // start hour can exceed the configured day length.
        RP_HOURS_PER_DAY = BUILDER
                .comment("RP hours per RP day. Default: 24.")
                .defineInRange("rpHoursPerDay", 24, 1, 100);

        BUILDER.pop();

        // ── Calendrier ────────────────────────────────────────────────────────────
        BUILDER.push("Calendar Structure");

        // The validator only checks element type, so an empty list passes. The number of entries
        // is the number of months.
        MONTH_NAMES = BUILDER
                .comment("Names of the RP months, in order. The number of entries defines the number of months.")
                .defineList("monthNames",
                        Arrays.asList("Janvier", "Février", "Mars", "Avril", "Mai", "Juin",
                                "Juillet", "Août", "Septembre", "Octobre", "Novembre", "Décembre"),
                        obj -> obj instanceof String);

        // Each element must be a positive Integer. The spec does not check that the list length is
        // 1 or equal to the monthNames count.
        DAYS_PER_MONTH = BUILDER
                .comment(
                        "Number of days per month. If one value: applied to all months.",
                        "If multiple values: one per month (must match monthNames count)."
                )
                .defineList("daysPerMonth", Arrays.asList(30), obj -> obj instanceof Integer i && i > 0);

        // An empty list is allowed and means no weekday names are shown.
        DAY_NAMES = BUILDER
                .comment(
                        "Names of the days of the week (optional). Leave empty to disable week display.",
                        "Example: [\"Lundi\", \"Mardi\", \"Mercredi\", \"Jeudi\", \"Vendredi\", \"Samedi\", \"Dimanche\"]"
                )
                .defineList("dayNames",
                        Arrays.asList("Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi", "Dimanche"),
                        obj -> obj instanceof String);

        BUILDER.pop();

        // ── Départ ────────────────────────────────────────────────────────────────
        BUILDER.push("Start Date");

        // These range checks are independent of the calendar structure. startMonth can go up to
        // 100 and startDay up to 365 whatever monthNames and daysPerMonth say.
        START_YEAR  = BUILDER.comment("Starting year of the RP calendar.").defineInRange("startYear",  1, 0, Integer.MAX_VALUE);
        START_MONTH = BUILDER.comment("Starting month (1-based).").defineInRange("startMonth", 1, 1, 100);
        START_DAY   = BUILDER.comment("Starting day (1-based).").defineInRange("startDay",   1, 1, 365);
        START_HOUR  = BUILDER.comment("Starting hour (0-23).").defineInRange("startHour",  8, 0, 99);

        BUILDER.pop();

        // ── Affichage ─────────────────────────────────────────────────────────────
        BUILDER.push("Display");

        // This is a free string with no validator. Any value besides HUD, ACTION_BAR, BOTH and
        // NONE is accepted by the spec.
        DISPLAY_MODE = BUILDER
                .comment(
                        "Where to show the calendar.",
                        "HUD        : overlay in corner (requires client-side rendering)",
                        "ACTION_BAR : Minecraft action bar (center bottom)",
                        "BOTH       : both",
                        "NONE       : hidden (use commands to query)"
                )
                .define("displayMode", "ACTION_BAR");

        // The default uses § colour codes. Placeholders are literal {name} tokens inside the
        // string.
        DATE_FORMAT = BUILDER
                .comment(
                        "Format of the displayed date.",
                        "Placeholders: {day} {dayName} {month} {monthName} {year} {hour} {minute}",
                        "Example: §7{dayName} {day} {monthName}, An {year} — {hour}h{minute}"
                )
                .define("dateFormat", "§7{dayName} {day} {monthName}, An {year} — {hour}h{minute}");

        PAUSED_SUFFIX = BUILDER
                .comment("Suffix appended to the date display when the calendar is paused.")
                .define("pausedSuffix", " §8(en pause)");

        BUILDER.pop();

        // This must run last, after every define and the final pop.
        SPEC = BUILDER.build();
    }
}
