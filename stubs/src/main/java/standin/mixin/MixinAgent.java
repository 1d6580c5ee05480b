// Stand-in for the host's mod launcher: a Java agent that applies the mods' Mixins with the real Mixin library.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Run with {@code -javaagent:sies-standin.jar=client} (or {@code =server}). Adds the Mixin configs named by the
 * {@code [[mixins]]} tables of every {@code META-INF/neoforge.mods.toml} on the class path and transforms the
 * classes of the application class loader with them.
 */
public final class MixinAgent {

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern TABLE = Pattern.compile("^\\s*\\[.*");
    private static final Pattern MIXINS_TABLE = Pattern.compile("^\\s*\\[\\[\\s*mixins\\s*]]\\s*(#.*)?$");
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*[\"']([^\"']+)[\"'].*");
    private static final String[] SKIPPED = {
        "java.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.asm.", "standin.mixin.", "com.google."
    };
    /** Bytes that are no class file: returned for a class Mixin failed on, so that its load throws ClassFormatError. */
    private static final byte[] NOT_A_CLASS = "Mixin failed to transform this class".getBytes(StandardCharsets.US_ASCII);

    private static volatile Throwable failure;
    private static volatile List<Config> configs = List.of();

    private MixinAgent() {
    }

    /** The first error Mixin threw while transforming a class, or null if there was none. */
    public static Throwable failure() {
        return failure;
    }

    /** The mods' Mixin configs (Mixin takes them out of {@code Mixins.getConfigs()} once it has selected them). */
    public static List<Config> configs() {
        return configs;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", StandinMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        configs = List.copyOf(Mixins.getConfigs());
        MixinEnvironment.getDefaultEnvironment().setSide("client".equals(args) ? Side.CLIENT : Side.SERVER);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer transformer = StandinMixinService.transformer();
        if (transformer == null) {
            throw new IllegalStateException("Mixin offered no transformer to the stand-in service");
        }
        inst.addTransformer(new Transformer(transformer));
    }

    /** The {@code config} values of the {@code [[mixins]]} tables of every mods.toml on the class path. */
    static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources(MODS_TOML);
        while (tomls.hasMoreElements()) {
            String text;
            try (InputStream in = tomls.nextElement().openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            boolean inMixins = false;
            for (String line : text.split("\\R")) {
                if (TABLE.matcher(line).matches()) {
                    inMixins = MIXINS_TABLE.matcher(line).matches();
                } else if (inMixins) {
                    Matcher config = CONFIG.matcher(line);
                    if (config.matches()) {
                        configs.add(config.group(1));
                    }
                }
            }
        }
        return configs;
    }

    private static final class Transformer implements ClassFileTransformer {

        private final IMixinTransformer mixin;

        Transformer(IMixinTransformer mixin) {
            this.mixin = mixin;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                ProtectionDomain protectionDomain, byte[] classfileBuffer) {
            if (loader == null || loader == ClassLoader.getPlatformClassLoader() || className == null) {
                return null;
            }
            String name = className.replace('/', '.');
            for (String prefix : SKIPPED) {
                if (name.startsWith(prefix)) {
                    return null;
                }
            }
            try {
                return mixin.transformClassBytes(name, name, classfileBuffer);
            } catch (Throwable t) {
                System.err.println("[stand-in] Mixin failed to transform " + name + ":");
                t.printStackTrace();
                if (failure == null) {
                    failure = t;
                }
                return NOT_A_CLASS;
            }
        }
    }
}
