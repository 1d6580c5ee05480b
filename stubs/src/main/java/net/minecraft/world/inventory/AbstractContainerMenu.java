// Stand-in for the host (Minecraft 26.2): a menu, the slots a player sees while it is open.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    public Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }
}
