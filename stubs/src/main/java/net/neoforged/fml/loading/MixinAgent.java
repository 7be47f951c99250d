// Stand-in for NeoForge's mixin launch: a Java agent applying the mod's mixin config to classes as they load.
package net.neoforged.fml.loading;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/llamalad7/mixinextras/", "net/neoforged/fml/loading/Mixin"};
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        Mixins.addConfiguration("eldedor.mixins.json");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // MixinExtras hooks into the transformer, so it starts once the transformer exists.
        MixinAgent agent = new MixinAgent(MixinAgentService.factory.createTransformer());
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(agent);
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                            byte[] bytes) {
        if (loader != ClassLoader.getSystemClassLoader() || name == null || redefined != null) return null;
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) return null;
        }
        try {
            byte[] out = transformer.transformClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'), bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            // The JVM drops exceptions from transformers silently, and the config's mixins are required,
            // so a failed mixin is reported here and stops the load.
            System.err.println("Mixin failed on " + name);
            t.printStackTrace();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }
}
