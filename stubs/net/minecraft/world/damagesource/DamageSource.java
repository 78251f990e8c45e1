// Stand-in for Minecraft's DamageSource: only the entity that caused it, or null. Not the game's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity entity;

    public DamageSource(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
