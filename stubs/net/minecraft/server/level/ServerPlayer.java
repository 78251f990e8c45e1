// Stand-in for Minecraft's ServerPlayer: a named player whose messages are printed, as its
// screen would show them. Not the game's code.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ServerPlayer extends LivingEntity {
    private final String name;

    public ServerPlayer(Level level, String name) {
        super(new EntityType<>(ResourceLocation.parse("minecraft:player")), level);
        this.name = name;
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public void sendSystemMessage(Component message, boolean overlay) { System.out.println(message.getString()); }
}
