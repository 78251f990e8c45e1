// Stand-in for Minecraft's Holder: a reference to a registered value. Not the game's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    record Reference<T>(ResourceKey<T> key) implements Holder<T> { }
}
