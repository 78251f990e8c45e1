// Stand-in for Minecraft's Screen; nothing is drawn. Not the game's code.
package net.minecraft.client.gui.screens;

public class Screen { }
