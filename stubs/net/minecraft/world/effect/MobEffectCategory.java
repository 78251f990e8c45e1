// Stand-in for Minecraft's MobEffectCategory. Not the game's code.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL }
