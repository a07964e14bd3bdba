// Stand-in for Minecraft's KeyMapping: a named key binding in a category, bound to its default key.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }

    public Category getCategory() { return category; }

    /**
     * The key is fixed at its default here; the game's binding can be changed by the player and
     * matches the current key.
     */
    public boolean matches(KeyEvent event) { return event.key() == key; }

    public Component getTranslatedKeyMessage() { return Component.literal(Character.toString(key)); }

    public record Category(Identifier id) {
        public static final List<Category> SORT_ORDER = new ArrayList<>();

        public static Category register(Identifier id) {
            Category category = new Category(id);
            SORT_ORDER.add(category);
            return category;
        }
    }
}
