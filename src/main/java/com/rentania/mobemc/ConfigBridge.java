/*
 * Builds a NeoForge COMMON config spec entirely through reflection, with an enabled flag and an
 * EMC amount for each mob id in DEFAULTS, and copies those values into MobEmcAddon's REWARDS map.
 * register must run first. It seeds DEFAULTS from an existing mobemc.json, builds and registers
 * the spec, and only then sets the registered flag that apply checks. apply rewrites REWARDS from
 * the live config values. It runs at server start and, through registerReloadListener, on each
 * config reload. The three maps are filled once and share the same mob ids in the same insertion
 * order.
 */
package com.rentania.mobemc;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigBridge {
    /**
     * Built-in EMC amounts keyed by mob id. Being a LinkedHashMap, its insertion order fixes the
     * order of the config sections and of the ids apply walks. readLegacyJson may overwrite values
     * before the spec is built.
     */
    private static final Map<String, Integer> DEFAULTS = new LinkedHashMap<>();
    /**
     * Config value objects returned by define, one per mob id; apply reads their current value
     * through value().
     */
    private static final Map<String, Object> ENABLED_VALUES = new LinkedHashMap<>();
    /**
     * Config value objects returned by defineInRange, one per mob id, read the same way as
     * ENABLED_VALUES.
     */
    private static final Map<String, Object> EMC_VALUES = new LinkedHashMap<>();
    /**
     * Set only after the whole registration succeeds, so a repeated register call returns at once
     * and apply does nothing before then.
     */
    private static boolean registered;
    static { add("minecraft:zombie",32); add("minecraft:zombie_villager",48); add("minecraft:skeleton",40); add("minecraft:creeper",64); add("minecraft:spider",32); add("minecraft:cave_spider",48); add("minecraft:enderman",256); add("minecraft:endermite",80); add("minecraft:blaze",128); add("minecraft:ghast",180); add("minecraft:magma_cube",80); add("minecraft:phantom",120); add("minecraft:shulker",300); add("minecraft:silverfish",32); add("minecraft:slime",32); add("minecraft:witch",160); add("minecraft:guardian",500); add("minecraft:elder_guardian",2000); add("minecraft:drowned",64); add("minecraft:husk",48); add("minecraft:stray",48); add("minecraft:bogged",56); add("minecraft:breeze",200); add("minecraft:pillager",80); add("minecraft:vindicator",120); add("minecraft:evoker",500); add("minecraft:vex",100); add("minecraft:ravager",1000); add("minecraft:piglin",80); add("minecraft:piglin_brute",300); add("minecraft:zombified_piglin",64); add("minecraft:hoglin",96); add("minecraft:zoglin",128); add("minecraft:wither_skeleton",200); add("minecraft:warden",5000); add("minecraft:wither",10000); add("minecraft:ender_dragon",100000); }
    /**
     * A repeated id would replace the earlier amount but keep its original position in the order.
     */
    private static void add(String id, int emc){ DEFAULTS.put(id, emc); }
    /**
     * readLegacyJson runs before the spec is built so amounts found in config/mobemc.json become
     * the spec defaults. For example, a file giving zombie "emc": 40 makes 40 the default instead
     * of 32.
     */
    public static void register(){ if(registered) return; readLegacyJson(); try{
        Class<?> specBuilderClass=Class.forName("net.neoforged.neoforge.common.ModConfigSpec$Builder"); Object b=specBuilderClass.getConstructor().newInstance();
        // The builder methods are looked up once and reused for every mob.
        Method push=specBuilderClass.getMethod("push",String.class), pop=specBuilderClass.getMethod("pop"), comment=specBuilderClass.getMethod("comment",String.class), translation=specBuilderClass.getMethod("translation",String.class), define=specBuilderClass.getMethod("define",String.class,boolean.class), defineInRange=specBuilderClass.getMethod("defineInRange",String.class,int.class,int.class,int.class), build=specBuilderClass.getMethod("build");
        push.invoke(b,"mob_rewards");
        // Each mob gets a section mob_rewards.<safe id>, for example mob_rewards.minecraft_zombie,
        // holding enabled (default true) and emc (default from DEFAULTS, range 0 to
        // Integer.MAX_VALUE). Each translation or comment call comes before the define it
        // describes. The closing pop is needed so the next mob is not nested inside this one's
        // section.
        for(Map.Entry<String,Integer> e:DEFAULTS.entrySet()){ String key=e.getKey(), safe=safe(key); group(key); push.invoke(b,safe); translation.invoke(b,"mobemc.config."+safe); comment.invoke(b,"Mob: "+key); translation.invoke(b,"mobemc.config."+safe+".enabled"); Object en=define.invoke(b,"enabled",true); comment.invoke(b,"EMC awarded when this mob is killed"); translation.invoke(b,"mobemc.config."+safe+".emc"); Object emc=defineInRange.invoke(b,"emc",e.getValue(),0,Integer.MAX_VALUE); ENABLED_VALUES.put(key,en); EMC_VALUES.put(key,emc); pop.invoke(b);}
        // This pop closes mob_rewards before build.
        pop.invoke(b); Object spec=build.invoke(b);
        Class<?> ctxClass=Class.forName("net.neoforged.fml.ModLoadingContext"), type=Class.forName("net.neoforged.fml.config.ModConfig$Type");
        // The COMMON constant is looked up by name because the enum type is only known
        // reflectively.
        Object ctx=ctxClass.getMethod("get").invoke(null), container=ctxClass.getMethod("getActiveContainer").invoke(ctx); Enum<?> common=Enum.valueOf((Class<Enum>)type,"COMMON");
        // The spec is registered on the active mod container. Any reflective failure is wrapped
        // and rethrown, so registered stays false and construction fails.
        container.getClass().getMethod("registerConfig",type,Class.forName("net.neoforged.fml.config.IConfigSpec")).invoke(container,common,spec); registerConfigScreen(container); registered=true;}catch(Throwable t){throw new RuntimeException("Mob EMC config registration failed",t);} }
    /**
     * Scans for registerExtensionPoint(Class, IExtensionPoint) and returns without a screen if it
     * is absent. The proxy implements IConfigScreenFactory: any two-argument call builds a
     * ConfigurationScreen from the mod container and parent screen, toString, hashCode and equals
     * are answered by identity, and everything else returns null. Any exception, such as a class
     * not being found, is swallowed, so only the screen goes missing.
     */
    private static void registerConfigScreen(Object container){ try{ Class<?> factory=Class.forName("net.neoforged.neoforge.client.gui.IConfigScreenFactory"), ep=Class.forName("net.neoforged.fml.IExtensionPoint"); Method methodWithFactory=null; for(Method m:container.getClass().getMethods()) if(m.getName().equals("registerExtensionPoint")&&m.getParameterCount()==2&&m.getParameterTypes()[0]==Class.class&&m.getParameterTypes()[1]==ep){methodWithFactory=m;break;} if(methodWithFactory==null) return; Object proxy=Proxy.newProxyInstance(factory.getClassLoader(), new Class<?>[]{factory}, (o,m,a)->{ if(a!=null&&a.length==2){Object modContainer=a[0],parent=a[1]; Class<?> screen=Class.forName("net.neoforged.neoforge.client.gui.ConfigurationScreen"), iface=Class.forName("net.neoforged.fml.ModContainer"), minecraftScreen=Class.forName("net.minecraft.client.gui.screens.Screen"); return screen.getConstructor(iface,minecraftScreen).newInstance(modContainer,parent);} if(m.getDeclaringClass()==Object.class){if(m.getName().equals("toString")) return "Mob EMC Configuration Screen Factory"; if(m.getName().equals("hashCode")) return System.identityHashCode(o); if(m.getName().equals("equals")) return o==a[0];} return null;}); methodWithFactory.invoke(container,factory,proxy);}catch(Throwable ignored){} }
    /**
     * Subscribes to ModConfigEvent.Reloading on the given bus so edited values reach REWARDS
     * through apply. Exceptions from apply and from subscribing are both swallowed.
     */
    public static void registerReloadListener(Object eventBus){ try{ Class<?> ebInterface=Class.forName("net.neoforged.bus.api.IEventBus"); Method add=ebInterface.getMethod("addListener", Class.class, Consumer.class); Class<?> reloadingEvent=Class.forName("net.neoforged.fml.event.config.ModConfigEvent$Reloading"); Consumer<Object> listener=e->{try{apply();}catch(Throwable ignored){}}; add.invoke(eventBus, reloadingEvent, listener);}catch(Throwable ignored){} }
    /**
     * Only ids already in REWARDS are rewritten, so a mob absent from the JSON stays absent. Each
     * entry is replaced through the Reward (boolean, BigInteger) constructor, under the map's own
     * lock, as onLivingDeath and loadConfig take it.
     */
    public static void apply(){ if(!registered) return; try{ Field f=MobEmcAddon.class.getDeclaredField("REWARDS"); f.setAccessible(true); Map<String,Object> rewards=(Map<String,Object>)f.get(null); synchronized(rewards){ for(String id:DEFAULTS.keySet()){ Object old=rewards.get(id); if(old==null) continue; boolean enabled=(Boolean)value(ENABLED_VALUES.get(id)); int emc=((Number)value(EMC_VALUES.get(id))).intValue(); Constructor<?> ctor=old.getClass().getDeclaredConstructor(boolean.class,BigInteger.class); ctor.setAccessible(true); rewards.put(id, ctor.newInstance(enabled,BigInteger.valueOf(emc))); }}}catch(Throwable t){throw new RuntimeException("Mob EMC config apply failed",t);} }
    /**
     * For each default id, takes the text from the quoted id up to the next '}' (or 300 characters
     * if there is none) and pulls the first "emc": digits from it. For example,
     * "minecraft:zombie": {"enabled": true, "emc": 32} yields 32. The closing quote keeps
     * "minecraft:wither" from matching "minecraft:wither_skeleton". A number too large for int
     * throws, ending the scan and leaving later ids at their defaults.
     */
    private static void readLegacyJson(){ try{ Path p=Paths.get("config","mobemc.json"); if(!Files.exists(p)) return; String s=Files.readString(p); for(String id:new ArrayList<>(DEFAULTS.keySet())){ int k=s.indexOf("\""+id+"\""); if(k<0)continue; int e=s.indexOf('}',k); if(e<0)e=Math.min(s.length(),k+300); String b=s.substring(k,e); Matcher m=Pattern.compile("\\\"emc\\\"\\s*:\\s*(\\d+)").matcher(b); if(m.find()) DEFAULTS.put(id,Integer.parseInt(m.group(1)));} }catch(Throwable ignored){} }
    /**
     * Calls get() on a config value object and returns its current value.
     */
    private static Object value(Object cachedValue) throws Exception { return cachedValue.getClass().getMethod("get").invoke(cachedValue); }
    /**
     * Turns minecraft:zombie into minecraft_zombie, which is used for section names and
     * translation keys.
     */
    private static String safe(String id){ return id.replace(':', '_'); }
    /**
     * The checks are order-sensitive: wither_skeleton and zombified_piglin match "nether" before
     * the "wither" test for "bosses" is reached. Ids matching nothing fall back to "overworld".
     */
    private static String group(String id){ if(id.contains("blaze")||id.contains("ghast")||id.contains("magma")||id.contains("piglin")||id.contains("hoglin")||id.contains("zoglin")||id.contains("wither_skeleton")) return "nether"; if(id.contains("enderman")||id.contains("endermite")||id.contains("shulker")||id.contains("ender_dragon")) return "end"; if(id.contains("wither")||id.contains("warden")||id.contains("elder_guardian")||id.contains("ravager")) return "bosses"; return "overworld";
    }
}
