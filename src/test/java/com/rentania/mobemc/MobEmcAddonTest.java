/*
 * Tests the mod end to end by acting as its host: a static block builds the mod once against a
 * shared container and mod bus, start posts a server start over a temporary directory with an
 * optional reward file, and post captures what a game event prints to the player. Most tests kill
 * a mob or finish a drink as a fresh player, then compare the EMC gained through the transmutation
 * proxy with the message shown. The mod, its config, the proxy and RandomEmc's random generator
 * are shared by every test in the JVM, so each test makes new players and undoes any config change
 * in a finally block.
 */
package com.rentania.mobemc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import moze_intel.projecte.api.proxy.ITransmutationProxy;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tests each job through the mod as its host joins it: the loader's and the server's part is done
 * here, and the mod is constructed once per JVM. */
class MobEmcAddonTest {
    /**
     * Carries only the config reloads that setConfig posts; game events go on NeoForge.EVENT_BUS.
     */
    static final IEventBus MOD_BUS = BusBuilder.builder().build();
    static final ModContainer CONTAINER = new ModContainer(MobEmcAddon.MOD_ID);
    /**
     * Server side, so kills in it can be rewarded; one test uses a client level to show they are
     * not.
     */
    static final Level SERVER_LEVEL = new Level(false);

    static {
        // The container has to be active while the mod is constructed, since spec and the screen
        // factory are later read back from it.
        ModLoadingContext.get().setActiveContainer(CONTAINER);
        new MobEmcAddon(MOD_BUS);
    }

    /** Starts a server in dir, with config/mobemc.json holding json unless json is null. */
    static void start(Path dir, String json) throws Exception {
        // With null no file is written, and the mod writes its defaults, as the first reward test
        // checks.
        if (json != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/mobemc.json"), json);
        }
        // Each test posts its own start, so the reward table comes from that test's directory.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(new MinecraftServer(dir)));
    }

    /**
     * Each call is a new entity with a random UUID, so it starts at zero EMC with no effects,
     * whatever earlier tests did.
     */
    static ServerPlayer player() { return new ServerPlayer(SERVER_LEVEL, "Tester"); }

    static LivingEntity mob(String id, Level level) { return new LivingEntity(new EntityType<>(ResourceLocation.parse(id)), level); }

    static BigInteger emc(ServerPlayer player) { return ITransmutationProxy.INSTANCE.getKnowledgeProviderFor(player.getUUID()).getEmc(); }

    /** Posts a game event and returns what the player was shown. */
    static String post(Event event) {
        // ServerPlayer prints each message it is sent to System.out, so the stream is swapped to
        // catch it, and restored in finally even if a handler throws.
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setOut(new PrintStream(shown, true, StandardCharsets.UTF_8));
        try {
            NeoForge.EVENT_BUS.post(event);
        } finally {
            System.setOut(out);
        }
        // Trim drops the line break println adds; when nothing was sent the result is the empty
        // string.
        return shown.toString(StandardCharsets.UTF_8).trim();
    }

    /**
     * A null killer gives a damage source with no entity.
     */
    static String kill(Entity killer, LivingEntity victim) { return post(new LivingDeathEvent(victim, new DamageSource(killer))); }

    /** Changes a config value as an edit of the file would, then reloads; returns the old value. */
    @SuppressWarnings("unchecked")
    static Object setConfig(String path, Object value) {
        ModConfigSpec.ConfigValue<Object> handle = (ModConfigSpec.ConfigValue<Object>) spec().getValue(path);
        // The old value is returned so the caller can restore it, because the config outlives the
        // test.
        Object old = handle.get();
        handle.set(value);
        MOD_BUS.post(new ModConfigEvent.Reloading());
        return old;
    }

    static ModConfigSpec spec() { return (ModConfigSpec) CONTAINER.getConfig(ModConfig.Type.COMMON); }

    /**
     * Matches a message such as [Mob EMC] Zed +50 EMC (Boost +25%), capturing the amount; the name
     * must be one word, as a translation key is.
     */
    private static final Pattern REWARD = Pattern.compile("\\[Mob EMC\\] \\S+ \\+(\\d+) EMC( \\(Boost \\+\\d+%\\))?");

    /**
     * A fresh empty directory for each test.
     */
    @TempDir
    Path dir;

    /** Kills the mob with the player, checks the message against the EMC added, and returns the amount. */
    private static BigInteger reward(ServerPlayer player, String id) {
        BigInteger before = emc(player);
        String shown = kill(player, mob(id, SERVER_LEVEL));
        BigInteger added = emc(player).subtract(before);
        // No EMC gained must go with no message at all.
        if (added.signum() == 0) {
            assertEquals("", shown);
            return added;
        }
        Matcher m = REWARD.matcher(shown);
        assertTrue(m.matches(), shown);
        // The amount in the message must be the EMC actually added.
        assertEquals(added, new BigInteger(m.group(1)));
        return added;
    }

    private static void assertWithin(BigInteger amount, long min, long max) {
        assertTrue(amount.longValue() >= min && amount.longValue() <= max, amount + " not in [" + min + ", " + max + "]");
    }

    private static String drink(ServerPlayer player, DeferredItem<?> item) { return post(new LivingEntityUseItemEvent.Finish(player, new ItemStack(item))); }

    @Test
    void modLoadRegistersConfigItemsEffectsAndTab() {
        assertNotNull(spec());
        assertEquals(50, ((EmcBoostItem) MobEmcAddon.EMC_BOOST_50.get()).getBonusPercent());
        assertInstanceOf(EmcBoostEffect.class, MobEmcAddon.EMC_BOOST_100_EFFECT.get());
        assertNotNull(MobEmcAddon.EMC_TAB.get());
    }

    @Test
    void missingRewardFileIsWrittenWithDefaultsAndRewardsZombie() throws Exception {
        start(dir, null);
        assertTrue(Files.readString(dir.resolve("config/mobemc.json")).contains("\"minecraft:zombie\": {\"enabled\": true, \"emc\": 32},"));
        // RandomEmc keeps an amount between half and twenty times the base, so a base of 32 gives
        // 16 to 640.
        assertWithin(reward(player(), "minecraft:zombie"), 16, 640);
    }

    @Test
    void rewardFileFormsAndEntriesThatGiveNothing() throws Exception {
        // An entry may be a bare number or an object with enabled and emc; disabled, zero, a word,
        // or an emc that is not a number give nothing.
        start(dir, """
                {
                  "mob_rewards": {
                    "examplemod:golem": 40,
                    "examplemod:imp": {"enabled": true, "emc": 7},
                    "examplemod:off": {"enabled": false, "emc": 50},
                    "examplemod:zero": 0,
                    "examplemod:word": "lots",
                    "examplemod:brace": {"emc": "x", "enabled": true}
                  }
                }
                """);
        ServerPlayer player = player();
        assertWithin(reward(player, "examplemod:golem"), 20, 800);
        // Half of 7 rounds down to 3, and twenty times is 140.
        assertWithin(reward(player, "examplemod:imp"), 3, 140);
        for (String id : List.of("examplemod:off", "examplemod:zero", "examplemod:word", "examplemod:brace", "minecraft:zombie")) {
            // The zombie gives nothing here because this file does not list it, though the
            // defaults do.
            assertEquals(BigInteger.ZERO, reward(player, id), id);
        }
    }

    @Test
    void killRewardAddsSyncedEmcAndShowsMessage() throws Exception {
        start(dir, null);
        ServerPlayer player = player();
        BigInteger amount = reward(player, "minecraft:creeper");
        assertWithin(amount, 32, 1280);
        ITransmutationProxy.Knowledge knowledge = (ITransmutationProxy.Knowledge) ITransmutationProxy.INSTANCE.getKnowledgeProviderFor(player.getUUID());
        // The total sent to the client equals the kill reward, since the player started at zero.
        assertEquals(amount, knowledge.getSyncedEmc());
    }

    @Test
    void activeBoostRaisesRewardAndSaysSo() throws Exception {
        start(dir, null);
        // RandomEmc's private generator is read by reflection and reseeded with the same value
        // before each kill, so both kills draw the same random amount and differ only by the
        // boost.
        Field rngField = RandomEmc.class.getDeclaredField("RNG");
        rngField.setAccessible(true);
        Random rng = (Random) rngField.get(null);
        ServerPlayer player = player();
        rng.setSeed(7);
        BigInteger plain = reward(player, "minecraft:witch");
        drink(player, MobEmcAddon.EMC_BOOST_50);
        rng.setSeed(7);
        BigInteger boosted = reward(player, "minecraft:witch");
        // Expects integer division: a plain reward of 101 gives 151.
        assertEquals(plain.multiply(BigInteger.valueOf(150)).divide(BigInteger.valueOf(100)), boosted);
        assertTrue(kill(player, mob("minecraft:witch", SERVER_LEVEL)).endsWith(" (Boost +50%)"));
    }

    @Test
    void killsByNoPlayerOrOnTheClientGiveNothing() throws Exception {
        start(dir, null);
        ServerPlayer player = player();
        // No killer, a non-player killer and a client level each give no message and no EMC.
        assertEquals("", kill(null, mob("minecraft:zombie", SERVER_LEVEL)));
        assertEquals("", kill(mob("minecraft:skeleton", SERVER_LEVEL), mob("minecraft:zombie", SERVER_LEVEL)));
        assertEquals("", kill(player, mob("minecraft:zombie", new Level(true))));
        assertEquals(BigInteger.ZERO, emc(player));
    }

    @Test
    void boostDrinkGivesEffectFor6000TicksAndMessage() {
        ServerPlayer player = player();
        assertEquals("[+EMC 50%] 5 Phút", drink(player, MobEmcAddon.EMC_BOOST_50));
        // 6000 ticks are five minutes at 20 ticks per second.
        assertEquals(6000, player.getEffect(MobEmcAddon.EMC_BOOST_50_EFFECT).getDuration());
    }

    @Test
    void weakerDrinkKeepsStrongerBoostAndOnlyOneBoostStaysActive() {
        ServerPlayer player = player();
        drink(player, MobEmcAddon.EMC_BOOST_25);
        // Drinking 100 over 25 removes the 25 effect, so one boost is active at a time.
        drink(player, MobEmcAddon.EMC_BOOST_100);
        assertNull(player.getEffect(MobEmcAddon.EMC_BOOST_25_EFFECT));
        MobEffectInstance strong = player.getEffect(MobEmcAddon.EMC_BOOST_100_EFFECT);
        // A weaker drink still shows its message but leaves the stronger effect's instance
        // untouched and adds none of its own.
        assertEquals("[+EMC 50%] 5 Phút", drink(player, MobEmcAddon.EMC_BOOST_50));
        assertNull(player.getEffect(MobEmcAddon.EMC_BOOST_50_EFFECT));
        assertSame(strong, player.getEffect(MobEmcAddon.EMC_BOOST_100_EFFECT));
        drink(player, MobEmcAddon.EMC_BOOST_100);
        // Drinking the same strength again puts a new instance in place.
        assertNotSame(strong, player.getEffect(MobEmcAddon.EMC_BOOST_100_EFFECT));
    }

    @Test
    void configSpecHoldsEveryDefaultMobWithTheFileDefaults() throws Exception {
        start(dir, null);
        Matcher m = Pattern.compile("\"(minecraft:\\w+)\": \\{\"enabled\": true, \"emc\": (\\d+)}").matcher(Files.readString(dir.resolve("config/mobemc.json")));
        int mobs = 0;
        for (; m.find(); mobs++) {
            // The mob id's colon becomes an underscore in the config path, so minecraft:zombie is
            // under mob_rewards.minecraft_zombie.
            String section = "mob_rewards." + m.group(1).replace(':', '_');
            assertEquals(true, spec().getValue(section + ".enabled").get());
            assertEquals(Integer.valueOf(m.group(2)), spec().getValue(section + ".emc").get());
        }
        // The default file and the spec both hold 37 mobs.
        assertEquals(37, mobs);
    }

    @Test
    void configIsAppliedOverTheFileAtStartAndOnReload() throws Exception {
        // The file disables the zombie and sets 100000, yet the config values win at start, so it
        // still gives the default range for 32.
        start(dir, "\"minecraft:zombie\": {\"enabled\": false, \"emc\": 100000},\n");
        ServerPlayer player = player();
        assertWithin(reward(player, "minecraft:zombie"), 16, 640);
        Object enabled = setConfig("mob_rewards.minecraft_zombie.enabled", false);
        try {
            assertEquals(BigInteger.ZERO, reward(player, "minecraft:zombie"));
        } finally {
            setConfig("mob_rewards.minecraft_zombie.enabled", enabled);
        }
        // A base of 1000 gives 500 to 20000.
        Object emc = setConfig("mob_rewards.minecraft_zombie.emc", 1000);
        try {
            assertWithin(reward(player, "minecraft:zombie"), 500, 20000);
        } finally {
            setConfig("mob_rewards.minecraft_zombie.emc", emc);
        }
    }

    @Test
    void configScreenFactoryBuildsScreenForTheContainer() {
        IConfigScreenFactory factory = CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        Screen screen = factory.createScreen(CONTAINER, new Screen());
        // The screen must be a ConfigurationScreen built for this very container.
        assertSame(CONTAINER, ((ConfigurationScreen) screen).getContainer());
    }

    @Test
    void creativeTabListsTheThreeDrinks() {
        // The title shows its translation key, since no language is loaded.
        assertEquals("itemGroup.mobemc.main", MobEmcAddon.EMC_TAB.get().getDisplayName().getString());
        List<Object> items = MobEmcAddon.EMC_TAB.get().getDisplayItems().stream().map(stack -> (Object) stack.getItem()).toList();
        // The three drinks, in the order 25, 50, 100.
        assertEquals(List.of(MobEmcAddon.EMC_BOOST_25.get(), MobEmcAddon.EMC_BOOST_50.get(), MobEmcAddon.EMC_BOOST_100.get()), items);
    }
}
