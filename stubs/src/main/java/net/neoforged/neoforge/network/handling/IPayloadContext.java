package net.neoforged.neoforge.network.handling;

/**
 * Stand-in for NeoForge's payload context; the handlers here call none of its members.
 */
public interface IPayloadContext {}
