package net.minecraft.world.entity;

/**
 * Stand-in for a lightning bolt: an entity that strikes where it is when it joins the level.
 */
public class LightningBolt extends Entity {}
