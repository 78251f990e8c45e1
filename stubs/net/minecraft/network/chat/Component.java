// Stand-in for Minecraft's chat Component. No language is loaded here, so a translatable
// component shows its key. Not the game's code.
package net.minecraft.network.chat;

public final class Component {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component literal(String text) { return new Component(text); }

    public static Component translatable(String key) { return new Component(key); }

    public String getString() { return text; }
}
