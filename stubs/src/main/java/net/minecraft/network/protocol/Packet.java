// Stand-in for the host (Minecraft 26.2): a packet sent to a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
