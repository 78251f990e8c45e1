// Stand-in for Minecraft's ResourceKey: the id of a registry entry. Not the game's code.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) { }
