// Stand-in for the host's mod loader (NeoForge/FML): finds the mods by their META-INF/neoforge.mods.toml,
// constructs their @Mod classes for the side being run, registers their @EventBusSubscriber classes, fills the
// registries and posts the lifecycle events in the order NeoForge uses.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.locale.Language;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.transformer.Config;

import standin.mixin.MixinAgent;

public final class Loader {
    private static final Logger LOGGER = LoggerFactory.getLogger("Loader");
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();

    private Loader() {}

    public static ModContainer mod(String modId) {
        return MODS.get(modId);
    }

    /** Loads the mods and runs common setup, then client setup on a client. */
    public static void start(Dist side, Path gameDir) {
        load(side, gameDir);
        setup();
    }

    /** Constructs the mods for the side and fills the registries. */
    public static void load(Dist side, Path gameDir) {
        FMLLoader.setup(side, gameDir);
        LOGGER.info("Loading mods for {} in {}", side, gameDir.toAbsolutePath());
        applyMixins();
        // Bootstrap: the vanilla entries come first.
        Items.AIR.getClass();
        SoundEvents.PLAYER_LEVELUP.getClass();
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        List<String> modClasses = new ArrayList<>();
        List<String> subscriberClasses = new ArrayList<>();
        for (Path root : modRoots()) {
            String modId = modId(root);
            namespaces.add(modId);
            MODS.put(modId, new ModContainer(modId, BusBuilder.builder().markerType(IModBusEvent.class).build()));
            scan(root, modClasses, subscriberClasses);
        }
        Language.load(namespaces);
        for (String name : modClasses) {
            Class<?> modClass = loadClass(name);
            Mod mod = modClass.getAnnotation(Mod.class);
            if (Arrays.asList(mod.dist()).contains(side)) construct(modClass, MODS.get(mod.value()));
        }
        for (String name : subscriberClasses) {
            Class<?> subscriber = loadClass(name);
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (Arrays.asList(annotation.value()).contains(side)) registerSubscriber(subscriber, MODS.get(annotation.modid()));
        }
        // Only the block and item registries get a RegisterEvent here, blocks first, whereas
        // NeoForge posts one per registry. Anything a mod registers into any other registry is
        // dropped by this stub.
        postModBus(new RegisterEvent(BuiltInRegistries.BLOCK));
        postModBus(new RegisterEvent(BuiltInRegistries.ITEM));
    }

    public static void setup() {
        // Only common and client setup are posted here. A dedicated server gets no
        // FMLDedicatedServerSetupEvent, unlike NeoForge, which posts it on that side.
        postModBus(new FMLCommonSetupEvent());
        if (FMLEnvironment.getDist().isClient()) {
            RangeSelectItemModelProperties.bootstrap();
            postModBus(new FMLClientSetupEvent());
        }
        LOGGER.info("Mods loaded: {}", MODS.keySet());
    }

    /** The data run: the mods add their providers, which write into the output folder. */
    public static void runData(Path output) {
        DataGenerator generator = new DataGenerator(output);
        postModBus(new GatherDataEvent(generator, CompletableFuture.completedFuture(HolderLookup.Provider.EMPTY)));
        generator.run();
    }

    private static void postModBus(Event event) {
        MODS.values().forEach(mod -> mod.getEventBus().post(event));
    }

    /** Loads every class a mixin targets, so that each mixin is applied (or fails) now. */
    private static void applyMixins() {
        for (Config config : MixinAgent.configs()) {
            for (String target : config.getConfig().getTargets()) {
                loadClass(target.replace('/', '.'));
            }
        }
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name, false, Loader.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            if (MixinAgent.failure() != null) throw new IllegalStateException("Mixin failed on " + name, MixinAgent.failure());
            throw new IllegalStateException("Cannot load " + name, e);
        }
    }

    private static void construct(Class<?> modClass, ModContainer container) {
        try {
            Constructor<?> constructor = modClass.getDeclaredConstructors()[0];
            // Only IEventBus and ModContainer parameters are filled. Any other constructor
            // parameter, such as a Dist, gets null here, whereas NeoForge also supplies the Dist.
            Object[] args = Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? container.getEventBus() : type == ModContainer.class ? container : null)
                    .toArray();
            constructor.setAccessible(true);
            constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Each static @SubscribeEvent method goes to the mod bus for mod bus events, else to the game bus. */
    @SuppressWarnings("unchecked")
    private static void registerSubscriber(Class<?> subscriber, ModContainer container) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? container.getEventBus() : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(method.getAnnotation(SubscribeEvent.class).priority(), eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            });
        }
    }

    /** The folders or jars holding a META-INF/neoforge.mods.toml. */
    private static List<Path> modRoots() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(Loader.class.getClassLoader().getResources(MODS_TOML))) {
                if (url.getProtocol().equals("jar")) {
                    roots.add(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()));
                } else {
                    roots.add(Path.of(url.toURI()).getParent().getParent());
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    private static String modId(Path root) {
        try (InputStream in = open(root, MODS_TOML)) {
            Matcher matcher = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!matcher.find()) throw new IllegalStateException("No modId in " + root);
            return matcher.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static InputStream open(Path root, String entry) throws IOException {
        if (Files.isDirectory(root)) return Files.newInputStream(root.resolve(entry));
        JarFile jar = new JarFile(root.toFile());
        return jar.getInputStream(jar.getEntry(entry));
    }

    /** Reads the annotations of every class without loading it. */
    private static void scan(Path root, List<String> modClasses, List<String> subscriberClasses) {
        try (Stream<String> entries = Files.isDirectory(root)
                ? Files.walk(root).filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/'))
                : new JarFile(root.toFile()).stream().map(e -> e.getName())) {
            for (String entry : entries.filter(e -> e.endsWith(".class")).toList()) {
                try (InputStream in = open(root, entry)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            String name = entry.substring(0, entry.length() - 6).replace('/', '.');
                            if (descriptor.equals("Lnet/neoforged/fml/common/Mod;")) modClasses.add(name);
                            if (descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) subscriberClasses.add(name);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
