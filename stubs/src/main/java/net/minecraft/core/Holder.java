package net.minecraft.core;

/**
 * Stand-in for a registry holder: only its registered id.
 */
public interface Holder<T> {
    String getRegisteredName();
}
