package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's player events: log in and log out.
 */
public abstract class PlayerEvent extends Event {
    private final Entity entity;

    protected PlayerEvent(Entity entity) { this.entity = entity; }

    /**
     * Returns Entity here, while NeoForge's version returns the Player.
     */
    public Entity getEntity() { return entity; }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Entity entity) { super(entity); }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Entity entity) { super(entity); }
    }
}
