package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import standin.Host;

/**
 * Stand-in for the in-game GUI: the action bar message is printed.
 */
public class Gui {
    public void setOverlayMessage(Component message, boolean animateColor) {
        // Throws NullPointerException when there is no player, unlike the game, which only stores
        // the message to show.
        Host.print("[actionbar " + Minecraft.getInstance().player.getScoreboardName() + "] " + message.getString());
    }
}
