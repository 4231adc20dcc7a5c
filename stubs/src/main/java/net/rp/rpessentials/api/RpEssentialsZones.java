package net.rp.rpessentials.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RpEssentials mod's named zones (circles, added by standin.Host's rpzone line):
 * answers the names of the zones that contain a position.
 */
public class RpEssentialsZones {
    private record Zone(String name, double x, double z, double radius) {}

    private static final List<Zone> ZONES = new ArrayList<>();

    public static void addZone(String name, double x, double z, double radius) { ZONES.add(new Zone(name, x, z, radius)); }

    public static void clear() { ZONES.clear(); }

    public static List<String> getZoneNamesAt(double x, double z) {
        return ZONES.stream()
                .filter(zone -> Math.hypot(x - zone.x(), z - zone.z()) <= zone.radius())
                .map(Zone::name).toList();
    }
}
