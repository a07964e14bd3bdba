// Stand-in for Minecraft's MenuType: how a client makes its copy of a menu the server opened.
package net.minecraft.world.inventory;

import java.util.function.BiFunction;

import net.minecraft.world.entity.player.Inventory;

public record MenuType<T extends AbstractContainerMenu>(BiFunction<Integer, Inventory, T> factory) {
    public static final MenuType<EnchantmentMenu> ENCHANTMENT = new MenuType<>(EnchantmentMenu::new);

    public T create(int containerId, Inventory inventory) { return factory.apply(containerId, inventory); }
}
