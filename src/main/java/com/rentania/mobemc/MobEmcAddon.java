/*
 * Registers three boost items, three matching effects and a creative tab, and awards EMC when a
 * player kills a mob. At server start, loadConfig parses mobemc.json into REWARDS, then
 * ConfigBridge.apply overrides entries from the NeoForge config. On each player kill, the mob's
 * Reward is looked up under REWARDS' lock, the amount is randomized and raised by the player's
 * strongest boost effect, and the result is added to the player's ProjectE EMC. Drinking a boost
 * item grants the matching effect unless a stronger boost is already active.
 */
package com.rentania.mobemc;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.api.proxy.ITransmutationProxy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(MobEmcAddon.MOD_ID)
public final class MobEmcAddon {
    public static final String MOD_ID = "mobemc";
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(BuiltInRegistries.CREATIVE_MODE_TAB, MOD_ID);
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, MOD_ID);
    public static final DeferredHolder<MobEffect, MobEffect> EMC_BOOST_25_EFFECT = MOB_EFFECTS.register("emc_boost_25", EmcBoostEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> EMC_BOOST_50_EFFECT = MOB_EFFECTS.register("emc_boost_50", EmcBoostEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> EMC_BOOST_100_EFFECT = MOB_EFFECTS.register("emc_boost_100", EmcBoostEffect::new);
    /**
     * Zero nutrition and saturation, edible even when full, with no effects of its own, so the
     * boost comes only from onItemUseFinish.
     */
    private static final FoodProperties BOOST_FOOD = new FoodProperties(0, 0.0F, true, 1.6F, Optional.empty(), List.of());
    /**
     * Stacks to 16, and the factory fixes the bonus at 25 percent; the next two items use 50 and
     * 100.
     */
    public static final DeferredItem<Item> EMC_BOOST_25 = ITEMS.registerItem("emc_boost_25", p -> new EmcBoostItem(p, 25), new Item.Properties().food(BOOST_FOOD).stacksTo(16));
    public static final DeferredItem<Item> EMC_BOOST_50 = ITEMS.registerItem("emc_boost_50", p -> new EmcBoostItem(p, 50), new Item.Properties().food(BOOST_FOOD).stacksTo(16));
    public static final DeferredItem<Item> EMC_BOOST_100 = ITEMS.registerItem("emc_boost_100", p -> new EmcBoostItem(p, 100), new Item.Properties().food(BOOST_FOOD).stacksTo(16));
    /**
     * The tab is shown with the 25 percent item as its icon and lists all three boost items.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> EMC_TAB = CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.mobemc.main"))
            .icon(() -> new ItemStack(EMC_BOOST_25.asItem()))
            .displayItems((parameters, output) -> {
                output.accept(EMC_BOOST_25.asItem());
                output.accept(EMC_BOOST_50.asItem());
                output.accept(EMC_BOOST_100.asItem());
            })
            .build());
    /**
     * Guarded by synchronizing on the map itself. ConfigBridge.apply reaches this field
     * reflectively by the name REWARDS, so renaming it breaks config overrides.
     */
    private static final Map<String, Reward> REWARDS = new HashMap<>();

    /**
     * ConfigBridge.register throws if the config cannot be registered, which aborts mod
     * construction before any registry is attached to the bus.
     */
    public MobEmcAddon(IEventBus bus) {
        ConfigBridge.register();
        ConfigBridge.registerReloadListener(bus);
        ITEMS.register(bus);
        MOB_EFFECTS.register(bus);
        CREATIVE_TABS.register(bus);
        NeoForge.EVENT_BUS.addListener(MobEmcAddon::onServerStarting);
        NeoForge.EVENT_BUS.addListener(MobEmcAddon::onLivingDeath);
        NeoForge.EVENT_BUS.addListener(MobEmcAddon::onItemUseFinish);
    }

    /**
     * loadConfig must run first, because apply only rewrites ids already present in REWARDS.
     * Config values then override the JSON amounts.
     */
    private static void onServerStarting(ServerStartingEvent event) { loadConfig(event.getServer()); ConfigBridge.apply(); }

    private static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        // Only server-side players finishing an EmcBoostItem are handled.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getItem().getItem() instanceof EmcBoostItem boost)) return;
        int bonusPercent = boost.getBonusPercent();
        // For example, 25 selects the 25 percent effect, 50 the 50 percent one, and 100 or more
        // the 100 percent one.
        Holder<MobEffect> selectedEffect = bonusPercent >= 100 ? EMC_BOOST_100_EFFECT : bonusPercent >= 50 ? EMC_BOOST_50_EFFECT : EMC_BOOST_25_EFFECT;
        // A weaker drink never replaces a stronger boost: with 100 active, drinking 25 keeps 100.
        // An equal level refreshes the timer, and the message is sent either way.
        if (getActiveBonus(player) <= bonusPercent) {
            // Clearing all three first leaves only one boost effect on the player.
            player.removeEffect(EMC_BOOST_25_EFFECT); player.removeEffect(EMC_BOOST_50_EFFECT); player.removeEffect(EMC_BOOST_100_EFFECT);
            // Lasts 6000 ticks, which is five minutes at 20 ticks per second, at amplifier 0, not
            // ambient, with particles and icon shown.
            player.addEffect(new MobEffectInstance(selectedEffect, 6000, 0, false, true, true));
        }
        player.sendSystemMessage(Component.literal("[+EMC " + bonusPercent + "%] 5 Phút"), true);
    }

    private static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // getEntity is the responsible entity, so kills by a player's projectile also count.
        // Client-side deaths are ignored.
        if (dead.level().isClientSide() || !(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        // The registry id as text, for example minecraft:zombie, matching the keys in REWARDS.
        String id = dead.getType().builtInRegistryHolder().key().location().toString();
        Reward reward;
        synchronized (REWARDS) { reward = REWARDS.get(id); }
        // Unknown mobs, disabled entries and amounts of zero or less give nothing.
        if (reward == null || !reward.enabled() || reward.emc().signum() <= 0) return;
        BigInteger amount = RandomEmc.randomize(reward);
        int bonusPercent = getActiveBonus(player);
        // Integer arithmetic truncates: 32 with a 50 percent bonus gives 32*150/100 = 48, and 33
        // with 25 percent gives 4125/100 = 41.
        if (bonusPercent > 0) amount = amount.multiply(BigInteger.valueOf(100L + bonusPercent)).divide(BigInteger.valueOf(100L));
        // Without a knowledge provider the kill gives nothing and no message is sent.
        IKnowledgeProvider knowledge = ITransmutationProxy.INSTANCE.getKnowledgeProviderFor(player.getUUID());
        if (knowledge == null) return;
        BigInteger current = knowledge.getEmc();
        // A missing balance is treated as zero before adding.
        if (current == null) current = BigInteger.ZERO;
        knowledge.setEmc(current.add(amount));
        // Pushes the new balance to the player's client.
        knowledge.syncEmc(player);
        player.sendSystemMessage(Component.literal(RandomEmc.formatNotification(dead, amount, bonusPercent)), true);
    }

    /**
     * The strongest active boost wins, and 0 means none.
     */
    private static int getActiveBonus(ServerPlayer player) {
        if (player.getEffect(EMC_BOOST_100_EFFECT) != null) return 100;
        if (player.getEffect(EMC_BOOST_50_EFFECT) != null) return 50;
        return player.getEffect(EMC_BOOST_25_EFFECT) != null ? 25 : 0;
    }

    /**
     * Parses the file line by line, so each mob entry must sit on one line. Two forms are
     * accepted: "id": 32 (enabled) or "id": {"enabled": ..., "emc": ...}. An IOException ends
     * parsing, and REWARDS is still replaced with whatever was read, possibly nothing.
     */
    private static void loadConfig(MinecraftServer server) {
        Path path = server.getServerDirectory().resolve("config").resolve("mobemc.json");
        Map<String, Reward> loaded = new HashMap<>();
        try {
            Files.createDirectories(path.getParent());
            // A missing file is created with the default amounts before being read.
            if (!Files.exists(path)) writeDefaultConfig(path);
            for (String raw : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                // Lines not starting with a quote, such as braces, are skipped.
                String line = raw.trim(); if (!line.startsWith("\"")) continue;
                int end = line.indexOf('"', 1); if (end < 0) continue;
                int colon = line.indexOf(':', end + 1); if (colon < 0) continue;
                // Keys without a colon, such as "mob_rewards", are skipped, so only namespaced mob
                // ids load.
                String key = line.substring(1, end); if (!key.contains(":")) continue;
                String valueText = line.substring(colon + 1).trim();
                if (!valueText.startsWith("{")) {
                    // For the plain form, "minecraft:zombie": 32, leaves the text 32,, which
                    // becomes 32 after commas and quotes are stripped.
                    valueText = valueText.replace(",", "").replace("\"", "").trim();
                    try { loaded.put(key, new Reward(true, new BigInteger(valueText))); } catch (NumberFormatException ignored) { }
                    continue;
                }
                // With spaces and tabs removed, the enabled check matches {"enabled": false} as
                // written. Any other value counts as enabled.
                String compact = valueText.replace(" ", "").replace("\t", "");
                boolean enabled = !compact.contains("\"enabled\":false");
                int emcIndex = compact.indexOf("\"emc\":"); if (emcIndex < 0) continue;
                // the value starts right after the six characters of "emc":
                int start = emcIndex + 6, comma = compact.indexOf(',', start), brace = compact.indexOf('}', start);
                // The number ends at the next comma or closing brace, whichever comes first, so
                // {"enabled":true,"emc":32}, yields "32".
                int numEnd = comma >= 0 && (brace < 0 || comma < brace) ? comma : brace; if (numEnd < 0) continue;
                // Quotes are stripped so "emc": "32" also parses. A value that is not a valid
                // integer drops that entry without notice.
                String amountText = compact.substring(start, numEnd).replace("\"", "").trim();
                try { loaded.put(key, new Reward(enabled, new BigInteger(amountText))); } catch (NumberFormatException ignored) { }
            }
        } catch (IOException e) {
        }
        // The map is swapped under its lock so onLivingDeath never sees it half-filled.
        synchronized (REWARDS) {
            REWARDS.clear();
            REWARDS.putAll(loaded);
        }
    }

    /**
     * Writes the same ids and amounts as ConfigBridge's built-in defaults, one entry per line as
     * loadConfig requires.
     */
    private static void writeDefaultConfig(Path path) throws IOException {
        Files.writeString(path, """
{
  "mob_rewards": {
    "minecraft:zombie": {"enabled": true, "emc": 32},
    "minecraft:zombie_villager": {"enabled": true, "emc": 48},
    "minecraft:skeleton": {"enabled": true, "emc": 40},
    "minecraft:creeper": {"enabled": true, "emc": 64},
    "minecraft:spider": {"enabled": true, "emc": 32},
    "minecraft:cave_spider": {"enabled": true, "emc": 48},
    "minecraft:enderman": {"enabled": true, "emc": 256},
    "minecraft:endermite": {"enabled": true, "emc": 80},
    "minecraft:blaze": {"enabled": true, "emc": 128},
    "minecraft:ghast": {"enabled": true, "emc": 180},
    "minecraft:magma_cube": {"enabled": true, "emc": 80},
    "minecraft:phantom": {"enabled": true, "emc": 120},
    "minecraft:shulker": {"enabled": true, "emc": 300},
    "minecraft:silverfish": {"enabled": true, "emc": 32},
    "minecraft:slime": {"enabled": true, "emc": 32},
    "minecraft:witch": {"enabled": true, "emc": 160},
    "minecraft:guardian": {"enabled": true, "emc": 500},
    "minecraft:elder_guardian": {"enabled": true, "emc": 2000},
    "minecraft:drowned": {"enabled": true, "emc": 64},
    "minecraft:husk": {"enabled": true, "emc": 48},
    "minecraft:stray": {"enabled": true, "emc": 48},
    "minecraft:bogged": {"enabled": true, "emc": 56},
    "minecraft:breeze": {"enabled": true, "emc": 200},
    "minecraft:pillager": {"enabled": true, "emc": 80},
    "minecraft:vindicator": {"enabled": true, "emc": 120},
    "minecraft:evoker": {"enabled": true, "emc": 500},
    "minecraft:vex": {"enabled": true, "emc": 100},
    "minecraft:ravager": {"enabled": true, "emc": 1000},
    "minecraft:piglin": {"enabled": true, "emc": 80},
    "minecraft:piglin_brute": {"enabled": true, "emc": 300},
    "minecraft:zombified_piglin": {"enabled": true, "emc": 64},
    "minecraft:hoglin": {"enabled": true, "emc": 96},
    "minecraft:zoglin": {"enabled": true, "emc": 128},
    "minecraft:wither_skeleton": {"enabled": true, "emc": 200},
    "minecraft:warden": {"enabled": true, "emc": 5000},
    "minecraft:wither": {"enabled": true, "emc": 10000},
    "minecraft:ender_dragon": {"enabled": true, "emc": 100000}
  }
}
""", StandardCharsets.UTF_8);
    }

    /**
     * ConfigBridge.apply creates replacements reflectively through this (boolean, BigInteger)
     * constructor, so its components must keep that shape.
     */
    private record Reward(boolean enabled, BigInteger emc) { }
}
