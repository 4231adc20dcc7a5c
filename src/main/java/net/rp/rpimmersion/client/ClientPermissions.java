package net.rp.rpimmersion.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * What the local player may do on the client, from the permission level the server gave it.
 */
public class ClientPermissions {

    // Level 2 is the level of the game's own cheat commands, such as /time and /weather.
    private static final int OVERRIDE_FOG_LEVEL = 2;

    /**
     * False when no player is loaded. The level is what the server last sent.
     */
    public static boolean canOverrideFog() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && player.hasPermissions(OVERRIDE_FOG_LEVEL);
    }
}
