// Example host: it does the part of the game and its loader that no registry here serves, and no
// more. It constructs the mod as the loader would, starts a server in the working directory and
// turns typed commands into game events; every reward, effect, message and config value comes
// from the mod.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

import com.rentania.mobemc.MobEmcAddon;
import moze_intel.projecte.api.proxy.ITransmutationProxy;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * Reads one command per line from standard input and posts the matching game event on
 * NeoForge.EVENT_BUS; what the player sees is printed by ServerPlayer when the mod's handlers send
 * it a message.
 */
public final class ExampleServer {
    /**
     * Printed at start, for an unknown or empty command, and whenever a command's words are
     * missing or cannot be parsed.
     */
    private static final String COMMANDS = "Commands: kill <entity id>, use <25|50|100>, emc, set <config path> <value>, screen, tab, quit";

    /**
     * Covers the cast to ConfigValue<Object> in the set command.
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws IOException {
        // The mod's own bus, handed to its constructor; config reloads are posted here, while game
        // events go on NeoForge.EVENT_BUS.
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(MobEmcAddon.MOD_ID);
        // The set and screen commands later read the mod's config and screen factory from this
        // container, so it is made active before the mod is constructed.
        ModLoadingContext.get().setActiveContainer(container);
        new MobEmcAddon(modBus);
        Path serverDirectory = Path.of("").toAbsolutePath();
        // Posted once, before any command, so the reward table is in place before the first kill.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(new MinecraftServer(serverDirectory)));
        // false marks the server side; kills in a client level give no reward.
        Level level = new Level(false);
        // One player for the whole session: its UUID keys its EMC total, and its active boost
        // carries over between commands.
        ServerPlayer player = new ServerPlayer(level, "Player");
        System.out.println("Server started in " + serverDirectory + ". " + COMMANDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Stops at end of input or at a line that is quit once trimmed.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // An empty line splits to a single empty word, which falls to the default case and
            // prints the commands.
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    // An id without a namespace parses into minecraft's, so kill zombie equals
                    // kill minecraft:zombie; the player as the damage source's entity marks the
                    // kill as theirs.
                    case "kill" -> NeoForge.EVENT_BUS.post(new LivingDeathEvent(new LivingEntity(new EntityType<>(ResourceLocation.parse(words[1])), level), new DamageSource(player)));
                    case "use" -> NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, new ItemStack(switch (words[1]) {
                        case "25" -> MobEmcAddon.EMC_BOOST_25;
                        case "50" -> MobEmcAddon.EMC_BOOST_50;
                        case "100" -> MobEmcAddon.EMC_BOOST_100;
                        // Any other percent, such as use 30, throws and is caught below.
                        default -> throw new IllegalArgumentException(words[1]);
                    })));
                    case "emc" -> System.out.println("EMC: " + ITransmutationProxy.INSTANCE.getKnowledgeProviderFor(player.getUUID()).getEmc());
                    case "set" -> {
                        // As an edit of the config file would, then the reload the loader posts.
                        ModConfigSpec spec = (ModConfigSpec) container.getConfig(ModConfig.Type.COMMON);
                        // Paths are dotted, such as mob_rewards.minecraft_zombie.emc; an unknown
                        // path gives null.
                        ModConfigSpec.ConfigValue<Object> value = (ModConfigSpec.ConfigValue<Object>) spec.getValue(words[1]);
                        if (value == null) throw new IllegalArgumentException(words[1]);
                        // The new value's type follows the current one: a Boolean takes any word,
                        // and only true in any case gives true; otherwise Integer.valueOf throws
                        // NumberFormatException, an IllegalArgumentException, on a non-number,
                        // which is caught below.
                        value.set(value.get() instanceof Boolean ? (Object) Boolean.valueOf(words[2]) : Integer.valueOf(words[2]));
                        // Posted on the mod bus as the loader would after a file edit; the tests
                        // show a kill after such a post using the new value.
                        modBus.post(new ModConfigEvent.Reloading());
                        System.out.println(words[1] + " = " + value.get());
                    }
                    // Builds the screen through the factory the mod registered on the container,
                    // with a blank Screen as its parent.
                    case "screen" -> System.out.println(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, new Screen()));
                    case "tab" -> {
                        // The title prints as its translation key, since no language is loaded.
                        System.out.println(MobEmcAddon.EMC_TAB.get().getDisplayName().getString());
                        // Each item the tab's display generator adds, by registry id, in the order
                        // it adds them.
                        for (ItemStack stack : MobEmcAddon.EMC_TAB.get().getDisplayItems()) System.out.println("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
                    }
                    default -> System.out.println(COMMANDS);
                }
            } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                System.out.println(COMMANDS);
            }
        }
    }
}
