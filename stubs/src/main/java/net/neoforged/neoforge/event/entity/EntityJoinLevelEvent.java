package net.neoforged.neoforge.event.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Stand-in for NeoForge's event posted when an entity is added to a level; canceling it keeps the
 * entity out.
 */
public class EntityJoinLevelEvent extends Event implements ICancellableEvent {
    private final Entity entity;
    private final ServerLevel level;

    public EntityJoinLevelEvent(Entity entity, ServerLevel level) {
        this.entity = entity;
        this.level  = level;
    }

    public Entity getEntity() { return entity; }
    public ServerLevel getLevel() { return level; }
}
