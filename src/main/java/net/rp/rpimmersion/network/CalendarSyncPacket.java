/*
 * Carries a date from the server to ClientCalendarDisplay, which keeps the last one and draws only
 * its display text; the numeric fields travel alongside it. The codec writes and reads the fields
 * in declaration order, so write and the buffer constructor must change together.
 */
package net.rp.rpimmersion.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.rp.rpimmersion.RpImmersion;

/**
 * Server → client: the current RP date, with the display text already formatted by the server.
 */
public record CalendarSyncPacket(
        int year, int month, int day,
        int hour, int minute,
        int dayOfWeek,
        boolean paused,
        String display) implements CustomPacketPayload {

    public static final Type<CalendarSyncPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RpImmersion.MODID, "calendar_sync"));
    public static final StreamCodec<FriendlyByteBuf, CalendarSyncPacket> STREAM_CODEC =
            StreamCodec.ofMember(CalendarSyncPacket::write, CalendarSyncPacket::new);

    private CalendarSyncPacket(FriendlyByteBuf buf) {
        // Reads in exactly the order write uses: five ints for the date and time, one for the
        // weekday, then the pause flag and the text.
        this(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
             buf.readInt(), buf.readBoolean(), buf.readUtf());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeInt(year);
        buf.writeInt(month);
        buf.writeInt(day);
        buf.writeInt(hour);
        buf.writeInt(minute);
        buf.writeInt(dayOfWeek);
        buf.writeBoolean(paused);
        buf.writeUtf(display);
    }

    @Override
    public Type<CalendarSyncPacket> type() { return TYPE; }
}
