// Stand-in for NeoForge's ModLoadingContext: the host sets the active container before it
// constructs a mod. Not NeoForge's code.
package net.neoforged.fml;

public class ModLoadingContext {
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() { return CONTEXT; }

    public ModContainer getActiveContainer() { return activeContainer; }

    public void setActiveContainer(ModContainer container) { activeContainer = container; }
}
