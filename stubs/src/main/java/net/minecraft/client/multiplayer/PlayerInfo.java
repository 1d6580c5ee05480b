// Stand-in for the host (Minecraft 26.2): one tab-list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

/**
 * Holds only a profile and a latency, while the game's tab-list entry also tracks game mode and
 * display name.
 */
public class PlayerInfo {
    private final GameProfile profile;
    private final int latency;

    public PlayerInfo(GameProfile profile, int latency) {
        this.profile = profile;
        this.latency = latency;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public int getLatency() {
        return latency;
    }
}
