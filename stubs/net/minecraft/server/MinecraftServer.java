// Stand-in for Minecraft's server: only its directory. Not the game's code.
package net.minecraft.server;

import java.nio.file.Path;

public class MinecraftServer {
    private final Path serverDirectory;

    public MinecraftServer(Path serverDirectory) { this.serverDirectory = serverDirectory; }

    public Path getServerDirectory() { return serverDirectory; }
}
