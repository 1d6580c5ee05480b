package dev.prirebex.es.api.v0.util;

public class SlotUtils {
    /**
     * Gets the X position of a slot based on its index.
     *
     * @param slot The index of the slot.
     * @return The X position of the slot in the inventory UI.
     */
    public static int getXPos(int slot) {
        // Rows hold nine slots, 18 px apart, starting 8 px in. Slot 10 gives 8 + 1*18 = 26.
        return 8 + (slot % 9) * 18;
    }

    /**
     * Gets the Y position of a slot based on its index.
     *
     * @param slot The index of the slot.
     * @return The Y position of the slot in the inventory UI.
     */
    public static int getYPos(int slot) {
        // Slot 10 sits in row 1, giving 18 + 1*18 = 36.
        return 18 + (slot / 9) * 18;
    }
}
