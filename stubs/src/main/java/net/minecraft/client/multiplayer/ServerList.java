// Stand-in for the host (Minecraft 26.2): the saved multiplayer servers, kept in <game>/servers.dat
// (here one "name<TAB>address" line per server).
package net.minecraft.client.multiplayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class ServerList {
    private final Path file;
    private final List<ServerData> servers = new ArrayList<>();

    public ServerList(Minecraft minecraft) {
        this.file = minecraft.gameDirectory.resolve("servers.dat");
    }

    public void load() {
        servers.clear();
        try {
            if (!Files.exists(file)) return;
            for (String line : Files.readAllLines(file)) {
                String[] parts = line.split("\t", 2);
                if (parts.length == 2) servers.add(new ServerData(parts[0], parts[1]));
            }
        } catch (IOException e) {
            // A failed read throws here, whereas vanilla only logs the error.
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, servers.stream().map(s -> s.name + "\t" + s.ip).toList());
        } catch (IOException e) {
            // Vanilla likewise only logs a failed save.
            throw new UncheckedIOException(e);
        }
    }

    public void add(ServerData server) {
        servers.add(server);
    }

    public int size() {
        return servers.size();
    }

    public ServerData get(int index) {
        return servers.get(index);
    }
}
