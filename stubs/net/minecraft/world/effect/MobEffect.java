// Stand-in for Minecraft's MobEffect: nothing of it is read here. Not the game's code.
package net.minecraft.world.effect;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) { }
}
