// Stand-in for NeoForge's RegisterPayloadHandlersEvent: posted on the mod bus for mods to register payload types.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /** The stand-in has one network version, so the version is not checked. */
    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(); }
}
