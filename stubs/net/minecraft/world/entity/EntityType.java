// Stand-in for Minecraft's EntityType: keeps its id. Not the game's code.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    private final Holder.Reference<EntityType<?>> holder;

    public EntityType(ResourceLocation id) { holder = new Holder.Reference<>(new ResourceKey<>(id)); }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return holder; }
}
