// Stand-in for Minecraft's InputConstants: key names to key codes; a letter's code is its capital.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public record Key(String name, int value) {
        public int getValue() { return value; }
    }

    public static Key getKey(String name) {
        String key = name.substring(name.lastIndexOf('.') + 1);
        // Only names ending in one character resolve here; the game also knows names such as
        // key.keyboard.space.
        if (key.length() != 1) throw new IllegalArgumentException("Unknown key " + name);
        return new Key(name, Character.toUpperCase(key.charAt(0)));
    }
}
