package net.rp.rpimmersion.client;

import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.rp.rpimmersion.network.CalendarSyncPacket;

/**
 * Client side of the RP calendar: keeps the last date the server sent.
 */
public class ClientCalendarDisplay {

    private static CalendarSyncPacket last;

    public static void handle(CalendarSyncPacket packet, IPayloadContext context) {
        last = packet;
    }
}
