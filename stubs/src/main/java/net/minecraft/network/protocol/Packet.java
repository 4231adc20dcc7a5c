package net.minecraft.network.protocol;

/**
 * Stand-in for a vanilla packet.
 */
public interface Packet<T> {}
