// Stand-in for Minecraft's Registry: keeps the id of each registered value. Not the game's code.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public void register(ResourceLocation id, T value) { keys.put(value, id); }

    public ResourceLocation getKey(T value) { return keys.get(value); }
}
