// Stand-in for the host (Minecraft 26.2): handles a server player's item and block use.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * No item code runs: any non-empty stack is a SUCCESS, where Minecraft calls the item's use,
     * which may give PASS or FAIL.
     */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        return stack.isEmpty() ? InteractionResult.PASS : InteractionResult.SUCCESS;
    }

    /**
     * Always SUCCESS, touching neither block nor item, unlike Minecraft.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.SUCCESS;
    }
}
