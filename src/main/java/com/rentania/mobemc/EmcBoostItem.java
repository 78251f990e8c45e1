/*
 * A drinkable item that carries a fixed bonus percentage, read by MobEmcAddon when the item is
 * consumed.
 */
package com.rentania.mobemc;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;

public final class EmcBoostItem extends Item {
    /**
     * Passed in at registration as 25, 50 or 100.
     */
    private final int bonusPercent;

    public EmcBoostItem(Properties properties, int bonusPercent) {
        super(properties);
        this.bonusPercent = bonusPercent;
    }

    public int getBonusPercent() {
        return bonusPercent;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        // Makes consumption play the drinking animation instead of eating.
        return UseAnim.DRINK;
    }
}
