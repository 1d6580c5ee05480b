/*
 * Abstract class_1735 subclass whose method_7680 returns false for every class_1799 stack. Each
 * subclass must supply the per-player method_7674 check, and the constructor only forwards its
 * arguments.
 */
package dev.prirebex.es.api.slot;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

public abstract class LockedConfirmSlot extends class_1735 {
    public LockedConfirmSlot(class_1263 container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public abstract boolean method_7674(class_1657 player);

    @Override
    public boolean method_7680(class_1799 stack) {
        return false;
    }

}
