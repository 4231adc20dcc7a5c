package net.neoforged.fml.config;

/**
 * Stand-in for FML's ModConfig: only the config types.
 */
public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
