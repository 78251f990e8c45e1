// Stand-in for Minecraft's Entity: its type, level, name and UUID. Not the game's code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }

    public EntityType<?> getType() { return type; }

    /** The type's translation key, such as entity.minecraft.zombie. */
    public Component getName() {
        ResourceLocation id = type.builtInRegistryHolder().key().location();
        return Component.translatable("entity." + id.namespace() + "." + id.path());
    }

    public UUID getUUID() { return uuid; }
}
