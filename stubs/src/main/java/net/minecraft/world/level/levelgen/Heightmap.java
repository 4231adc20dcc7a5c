package net.minecraft.world.level.levelgen;

/**
 * Stand-in for the game's heightmaps: only their types.
 */
public class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
