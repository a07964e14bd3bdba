// Part of the stand-in loaders: the Java agent that applies mixins with the real Mixin library, as Fabric and NeoForge do.
package stubs.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    /** "CLIENT" or "SERVER", from the agent's argument; a client by default. */
    static String side = "CLIENT";
    private static IMixinTransformer transformer;

    public static void premain(String args, Instrumentation instrumentation) {
        if ("server".equalsIgnoreCase(args)) side = "SERVER";
        MixinBootstrap.init();
        instrumentation.addTransformer(new MixinAgent());
    }

    /** Adds the mods' mixin configs and moves Mixin to its default phase; only the first launch in a process does it. */
    public static synchronized void configure(List<String> configs) throws ReflectiveOperationException {
        if (transformer != null) return;
        if (MixinService.factory == null) throw new IllegalStateException("Start the JVM with -javaagent:stubs.jar");
        configs.forEach(Mixins::addConfiguration);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = MixinService.factory.createTransformer();
    }

    /** Only the stand-in game's classes are mixin targets. */
    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (transformer == null || name == null || !(name.startsWith("net/minecraft/") || name.startsWith("fuzs/"))) return null;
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
