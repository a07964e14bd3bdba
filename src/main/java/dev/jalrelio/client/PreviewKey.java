package dev.jalrelio.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** The inventory-preview key binding and whether it is currently held. */
public final class PreviewKey {
  public static final String NAME = "key.jalrelio.inventory_preview";
  public static final String CATEGORY = "main";

  /**
   * Null until create runs. Until then key events are ignored and keyName falls back to "V".
   */
  private static KeyMapping mapping;

  /** Whether the key is currently held. */
  private static boolean held;

  private PreviewKey() {}

  public static KeyMapping create(KeyMapping.Category category) {
    // Defaults to V, matching the fallback in keyName.
    mapping = new KeyMapping(NAME, InputConstants.getKey("key.keyboard.v").getValue(), category);
    return mapping;
  }

  public static void onKeyPressed(KeyEvent event) {
    // Only events matching the binding change the held state.
    if (mapping != null && mapping.matches(event)) held = true;
  }

  public static void onKeyReleased(KeyEvent event) {
    if (mapping != null && mapping.matches(event)) held = false;
  }

  /** Clears the held state when the screen closes. */
  public static void onScreenClosed() {
    // Resets whatever the key's state, so the next screen starts with the key not held.
    held = false;
  }

  public static boolean isHeld() {
    return held;
  }

  public static void setHeld(boolean down) {
    held = down;
  }

  /** The bound key's name for prompts like "held V". */
  public static Component keyName() {
    return mapping != null ? mapping.getTranslatedKeyMessage() : Component.literal("V");
  }
}
