package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import standin.Host;

/**
 * Stand-in for a player on the server: name and permission level. What it receives is printed.
 */
public class ServerPlayer extends Entity {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final ServerLevel level;
    private final String name;
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        this.level           = level;
        this.name            = name;
        this.permissionLevel = permissionLevel;
    }

    public String getScoreboardName() { return name; }

    /**
     * Derived from the name alone here, so equal names give equal UUIDs, while the game takes it
     * from the player's profile.
     */
    public UUID getUUID() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }

    public ServerLevel serverLevel() { return level; }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public void sendSystemMessage(Component message) { Host.print("[chat " + name + "] " + message.getString()); }

    public void displayClientMessage(Component message, boolean actionBar) {
        Host.print("[" + (actionBar ? "actionbar " : "chat ") + name + "] " + message.getString());
    }
}
