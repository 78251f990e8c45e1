/*
 * A potion effect type with no behaviour of its own, used to mark a player's active EMC boost
 * level.
 */
package com.rentania.mobemc;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class EmcBoostEffect extends MobEffect {
    public EmcBoostEffect() {
        // Beneficial category, with a fixed color argument.
        super(MobEffectCategory.BENEFICIAL, 0xD6A8FF);
    }
}
