// Stand-in for Minecraft's Item; its properties are taken and not used here. Not the game's code.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public Item(Properties properties) { }

    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    @Override
    public Item asItem() { return this; }

    public static class Properties {
        public Properties food(FoodProperties food) { return this; }

        public Properties stacksTo(int maxStackSize) { return this; }
    }
}
