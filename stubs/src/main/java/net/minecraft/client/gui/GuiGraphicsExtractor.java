// Stand-in for the host (Minecraft 26.2): collects what a screen asks to draw; nothing is rendered.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public record DrawnText(String text, int centerX, int y, int color) {}

    public final List<DrawnText> texts = new ArrayList<>();

    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        texts.add(new DrawnText(text.getString(), centerX, y, color));
    }
}
