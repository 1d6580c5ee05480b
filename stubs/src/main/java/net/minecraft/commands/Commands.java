// Stand-in for the host (Minecraft 26.2): runs commands. There is no command parsing: a command
// whose first word is a known command is kept with its source; any other fails.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Commands {
    private static final Set<String> KNOWN = Set.of("say", "give", "tp", "time", "gamemode", "kill", "effect", "weather", "stop");

    public record Performed(CommandSourceStack source, String command) {}

    /** The commands performed, in order. */
    public final List<Performed> performed = new ArrayList<>();

    /** Removes one leading slash, then performs the command. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        String name = command.split(" ", 2)[0];
        if (!KNOWN.contains(name)) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + command);
        }
        performed.add(new Performed(source, command));
    }
}
