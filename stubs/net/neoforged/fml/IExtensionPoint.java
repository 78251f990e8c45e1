// Stand-in for NeoForge's IExtensionPoint marker. Not NeoForge's code.
package net.neoforged.fml;

public interface IExtensionPoint { }
