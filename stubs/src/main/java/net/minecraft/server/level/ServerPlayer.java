// Stand-in for the host (Minecraft 26.2): a player on the server, with its connection and game mode.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    /** The Adventure titles this player was shown. */
    public final List<net.kyori.adventure.title.Title> titles = new ArrayList<>();

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    /** Sends to the action bar when overlay is set, else to chat. */
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) {
            sendOverlayMessage(message);
        } else {
            sendSystemMessage(message);
        }
    }

    @Override
    public void tick() {
        super.tick();
    }

    /** The connection's part of the tick: each inventory slot is looked at once. */
    public void doTick() {
        for (int slot = 0; slot < this.getInventory().getContainerSize(); slot++) {
            ItemStack stack = this.getInventory().getItem(slot);
            if (stack.getCount() > 99) stack.setCount(99);
        }
    }
}
