/*
 * Maps slot indices to x,y positions in a nine-wide, 18-unit grid.
 */
package dev.prirebex.es.api.util;

public class SlotUtils {

    public static int getXPos(int slot) {
        return 8 + ((slot % 9) * 18);
    }

    public static int getYPos(int slot) {
        return 18 + ((slot / 9) * 18);
    }

}
