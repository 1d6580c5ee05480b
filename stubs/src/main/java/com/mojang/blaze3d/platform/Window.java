// Stand-in for the host (Minecraft 26.2): the game window; only its title and size are kept, a new title is logged.
package com.mojang.blaze3d.platform;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Window {
    private static final Logger LOGGER = LoggerFactory.getLogger("Window");
    private String title;

    public Window(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        if (!title.equals(this.title)) LOGGER.info("Window title: {}", title);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
