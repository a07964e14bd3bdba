// Stand-in for NeoForge's RegisterKeyMappingsEvent: posted on a client's mod bus for key categories and bindings.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void registerCategory(KeyMapping.Category category) { KeyMapping.Category.SORT_ORDER.add(category); }

    public void register(KeyMapping mapping) { Minecraft.getInstance().keyMappings.add(mapping); }
}
