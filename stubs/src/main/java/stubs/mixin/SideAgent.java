// Part of the stand-in loaders: the platform agent that tells Mixin which side this is, so "client" mixins apply on a client only.
package stubs.mixin;

import java.util.Collection;
import java.util.List;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.util.IConsumer;

public class SideAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    @Override public String getSideName() { return MixinAgent.side; }
    @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
    @Override public void init() { /* Nothing to set up: the side is known from the start. */ }
    @Override public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) { /* No phases besides the launcher's. */ }
    @Override public void unwire() { /* Nothing was wired. */ }
}
