package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GUI renderer: keeps what was drawn in a frame, for standin.Host to print.
 */
public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color) {
        drawn.add("(" + x + "," + y + ") " + text);
        // Assumes 6 pixels a character and ignores the font, where the game measures each glyph.
        return x + text.length() * 6;
    }

    public List<String> getDrawn() { return drawn; }
}
