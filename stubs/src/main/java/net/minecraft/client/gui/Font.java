// Stand-in for the host (Minecraft 26.2): the font text is drawn with.
package net.minecraft.client.gui;

public class Font {
}
