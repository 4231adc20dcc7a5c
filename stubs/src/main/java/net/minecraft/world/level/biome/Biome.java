package net.minecraft.world.level.biome;

/**
 * Stand-in for a biome; the mod reads only its id, through its holder.
 */
public class Biome {}
