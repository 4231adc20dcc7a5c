package net.minecraft.world.level.border;

/**
 * Stand-in for the world border: a square centred on 0,0, of the vanilla size until changed.
 */
public class WorldBorder {
    private double size = 5.9999968E7;

    public void setSize(double size) { this.size = size; }

    public boolean isWithinBounds(double x, double z) {
        // Leaves out the lower edge, which the game counts as inside.
        return Math.abs(x) < size / 2 && Math.abs(z) < size / 2;
    }
}
