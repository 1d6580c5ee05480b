package dev.prirebex.es.api.v0.constant;

/**
 * Represents the different types there are in regards to sound that the player will or will not hear.
 */
public enum SoundType {

    /**
     * Applies a sound to a player that only they can hear.
     */
    PRIVATE,

    /**
     * Applies a sound to a player only if they are located in the same dimension/world as the sound
     * is being played at.
     */
    DIMENSION,

    /**
     * Applies a sound to all players that are in the dimension.
     */
    BROADCAST_DIMENSION,

    /**
     * Applies a sound to all players that are connected to the server.
     */
    BROADCAST_SERVER

}
