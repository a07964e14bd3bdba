// Part of the stand-in loaders: the Java agent that applies mixins with the real Mixin library, as Fabric and NeoForge do.
package stubs.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.loader.impl.FabricLauncher;
import net.neoforged.fml.loading.NeoForgeLauncher;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    /** "CLIENT" or "SERVER", from the agent's argument; a client by default. */
    static String side = "CLIENT";
    private static IMixinTransformer transformer;

    /** Adds the mixin configs both loaders' metadata name, before any game class loads, and moves Mixin to its default phase. */
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        if ("server".equalsIgnoreCase(args)) side = "SERVER";
        MixinBootstrap.init();
        Set<String> configs = new LinkedHashSet<>(FabricLauncher.mixinConfigs());
        configs.addAll(NeoForgeLauncher.mixinConfigs());
        configs.forEach(Mixins::addConfiguration);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = MixinService.factory.createTransformer();
        instrumentation.addTransformer(new MixinAgent());
    }

    /** Only the stand-in game's classes are mixin targets. */
    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (name == null || !(name.startsWith("net/minecraft/") || name.startsWith("fuzs/"))) return null;
        try {
            String className = name.replace('/', '.');
            return transformer.transformClassBytes(className, className, bytes);
        } catch (Throwable e) {
            // The JVM would drop the error silently and load the class unchanged.
            e.printStackTrace();
            throw e;
        }
    }
}
