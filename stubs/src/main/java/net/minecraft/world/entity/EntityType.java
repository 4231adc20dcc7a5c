package net.minecraft.world.entity;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;

/**
 * Stand-in for the game's entity types: only the lightning bolt.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>(LightningBolt::new);

    private final Supplier<T> factory;

    private EntityType(Supplier<T> factory) { this.factory = factory; }

    public T create(ServerLevel level) { return factory.get(); }
}
