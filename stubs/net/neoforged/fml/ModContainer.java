// Stand-in for NeoForge's ModContainer: keeps the configs and extension points a mod registers,
// so the host can find them again. Not NeoForge's code.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, IConfigSpec> configs = new HashMap<>();
    private final Map<Class<?>, IExtensionPoint> extensions = new HashMap<>();

    public ModContainer(String modId) { this.modId = modId; }

    public String getModId() { return modId; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) { configs.put(type, spec); }

    public IConfigSpec getConfig(ModConfig.Type type) { return configs.get(type); }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<? extends T> point, T extension) { extensions.put(point, extension); }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) { return Optional.ofNullable(point.cast(extensions.get(point))); }
}
