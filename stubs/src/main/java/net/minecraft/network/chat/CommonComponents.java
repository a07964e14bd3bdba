// Stand-in for Minecraft's CommonComponents: shared constant texts.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component EMPTY = Component.empty();

    private CommonComponents() {}
}
