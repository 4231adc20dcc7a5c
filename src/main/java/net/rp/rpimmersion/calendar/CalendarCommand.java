package net.rp.rpimmersion.calendar;

import java.util.function.Consumer;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.rp.rpimmersion.config.CalendarConfig;

/**
 * /calendar — the way to query the date when displayMode is NONE, and the admin controls.
 *
 * /calendar                                          anyone: the current RP date
 * /calendar pause | resume                           level 2: stop or restart RP time
 * /calendar set <year> <month> <day> <hour> <minute> level 2: jump to a date
 * /calendar advance <minutes>                        level 2: move time, backwards when negative
 */
public class CalendarCommand {

    // Level 2 is the level of the game's own cheat commands, such as /time.
    private static final int ADMIN_LEVEL = 2;

    /**
     * Every branch goes through run, so each one answers with the date. The enableCalendar check
     * covers the plain query as well as the admin changes.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The bare command passes a no-op change and only prints the date. The set arguments have
        // lower bounds only, so a month of 13 or a minute of 75 reaches setDate as typed. advance
        // takes any integer, including 0.
        dispatcher.register(Commands.literal("calendar")
                .executes(ctx -> run(ctx, server -> {}))
                .then(Commands.literal("pause").requires(s -> s.hasPermission(ADMIN_LEVEL))
                        .executes(ctx -> run(ctx, server -> CalendarManager.get().setPaused(true, server))))
                .then(Commands.literal("resume").requires(s -> s.hasPermission(ADMIN_LEVEL))
                        .executes(ctx -> run(ctx, server -> CalendarManager.get().setPaused(false, server))))
                .then(Commands.literal("set").requires(s -> s.hasPermission(ADMIN_LEVEL))
                        .then(Commands.argument("year", IntegerArgumentType.integer(0))
                        .then(Commands.argument("month", IntegerArgumentType.integer(1))
                        .then(Commands.argument("day", IntegerArgumentType.integer(1))
                        .then(Commands.argument("hour", IntegerArgumentType.integer(0))
                        .then(Commands.argument("minute", IntegerArgumentType.integer(0))
                                .executes(ctx -> run(ctx, server -> CalendarManager.get().setDate(
                                        IntegerArgumentType.getInteger(ctx, "year"),
                                        IntegerArgumentType.getInteger(ctx, "month"),
                                        IntegerArgumentType.getInteger(ctx, "day"),
                                        IntegerArgumentType.getInteger(ctx, "hour"),
                                        IntegerArgumentType.getInteger(ctx, "minute"),
                                        server)))))))))
                .then(Commands.literal("advance").requires(s -> s.hasPermission(ADMIN_LEVEL))
                        .then(Commands.argument("minutes", IntegerArgumentType.integer())
                                .executes(ctx -> run(ctx, server -> CalendarManager.get().advance(
                                        IntegerArgumentType.getInteger(ctx, "minutes"), server))))));
    }

    /** Applies the change, then answers the (new) date. */
    private static int run(CommandContext<CommandSourceStack> ctx, Consumer<MinecraftServer> change) {
        // When the calendar is disabled, nothing changes and 0 is returned, which Brigadier counts
        // as a failure.
        CommandSourceStack source = ctx.getSource();
        if (!CalendarConfig.ENABLE_CALENDAR.get()) {
            source.sendFailure(Component.literal("The RP calendar is disabled."));
            return 0;
        }
        // The change runs before the date is formatted, so the answer shows the date after it.
        change.accept(source.getServer());
        String date = CalendarManager.get().formatDisplay(true);
        // false keeps the answer from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal(date), false);
        return Command.SINGLE_SUCCESS;
    }
}
