// Stand-in for NeoForge's IConfigSpec marker. Not NeoForge's code.
package net.neoforged.fml.config;

public interface IConfigSpec { }
