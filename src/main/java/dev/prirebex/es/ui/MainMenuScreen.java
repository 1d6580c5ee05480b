/*
 * Screen with an empty title that draws that title centered near the top before the inherited
 * rendering, adds no widgets of its own, and ignores the Escape key because shouldCloseOnEsc
 * returns false.
 */
package dev.prirebex.es.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MainMenuScreen extends Screen {
	public MainMenuScreen() {
		super(Component.literal(""));
	}

	@Override
	protected void init() {

	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.centeredText(this.font, this.title, this.width / 2, 15, 0xFFFFFF);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	@Override
	public void onClose() {
		super.onClose();
	}

	@Override
	public boolean shouldCloseOnEsc() {
		return false;
	}
}
