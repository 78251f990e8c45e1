// Stand-in for Minecraft's UseAnim. Not the game's code.
package net.minecraft.world.item;

public enum UseAnim { NONE, DRINK }
