package net.minecraft.client.player;

/**
 * Stand-in for the client's own player: name and the permission level the server gave it.
 */
public class LocalPlayer {
    private final String name;
    private final int permissionLevel;

    public LocalPlayer(String name, int permissionLevel) {
        this.name            = name;
        this.permissionLevel = permissionLevel;
    }

    public String getScoreboardName() { return name; }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }
}
