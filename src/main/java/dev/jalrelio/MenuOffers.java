package dev.jalrelio;

import net.minecraft.world.Container;

/** Notified when the enchanting menu's offers change. */
public interface MenuOffers {
    /**
     * Gets the container whose contents the offers come from.
     */
    void jalrelio$offersChanged(Container container);
}
