// Stand-in for the host (Minecraft 26.2): registry lookups handed to recipe loading and data providers.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {};
    }
}
