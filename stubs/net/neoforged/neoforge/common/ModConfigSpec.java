// Stand-in for NeoForge's ModConfigSpec: keeps each value handle by its dotted path, so the host
// can change one as an edit of the config file would. No file is written. Not NeoForge's code.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    /** The handle at a dotted path such as mob_rewards.minecraft_zombie.emc, or null. */
    public ConfigValue<?> getValue(String path) { return values.get(path); }

    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T defaultValue) { value = defaultValue; }

        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) { return this; }

        public Builder translation(String key) { return this; }

        public ConfigValue<Boolean> define(String name, boolean defaultValue) { return add(name, new ConfigValue<>(defaultValue)); }

        public ConfigValue<Integer> defineInRange(String name, int defaultValue, int min, int max) { return add(name, new ConfigValue<>(defaultValue)); }

        private <T> ConfigValue<T> add(String name, ConfigValue<T> value) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            values.put(String.join(".", full), value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }
}
