// Stand-in for NeoForge's ConfigurationScreen: it keeps the container whose configs it would
// show; nothing is drawn. Not NeoForge's code.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) { this.container = container; }

    public ModContainer getContainer() { return container; }

    @Override
    public String toString() { return "ConfigurationScreen for " + container.getModId(); }
}
