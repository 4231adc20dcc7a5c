package net.minecraft.world.entity;

/**
 * Stand-in for the game's entity: its position only.
 */
public class Entity {
    private double x, y, z;

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
