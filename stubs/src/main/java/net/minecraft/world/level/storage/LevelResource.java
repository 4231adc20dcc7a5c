package net.minecraft.world.level.storage;

/**
 * Stand-in for a folder inside the world folder.
 */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
