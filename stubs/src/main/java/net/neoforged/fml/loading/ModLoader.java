// Stand-in for NeoForge's mod loading: finds the mod on the class path, constructs it and fires its loading events.
package net.neoforged.fml.loading;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.api.registry.CreateRegistries;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

// The mixins' side is fixed when the JVM starts: a client run must start with -Deldedor.dist=client.
public final class ModLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static Dist dist;
    private static IEventBus modBus;

    private ModLoader() {
    }

    public static Dist dist() {
        return dist;
    }

    public static IEventBus modBus() {
        return modBus;
    }

    public static List<ItemStack> tabContents(ResourceKey<CreativeModeTab> tab) {
        return Collections.unmodifiableList(TABS.getOrDefault(tab, List.of()));
    }

    public static synchronized void load(Dist side) {
        if (modBus != null) {
            if (side != dist) throw new IllegalStateException("This JVM already loaded the mod for " + dist);
            return;
        }
        dist = side;
        // Every mod registers on this one bus, whereas NeoForge gives each mod its own mod event
        // bus, so here a handler also sees events posted for other mods.
        modBus = BusBuilder.builder().build();
        BuiltInRegistries.add(new MappedRegistry<>(CreateRegistries.CONTRAPTION_TYPE));
        try {
            // Minecraft's and Create's own blocks and items are registered before any mod's.
            for (Class<?> owner : List.of(Blocks.class, AllBlocks.class, AllItems.class))
                Class.forName(owner.getName(), true, owner.getClassLoader());
            for (Path root : modRoots()) loadMods(root);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading the mods failed", e);
        }
        for (ResourceLocation id : List.copyOf(BuiltInRegistries.REGISTRY.keySet()))
            modBus.post(new RegisterEvent((MappedRegistry<?>) BuiltInRegistries.REGISTRY.get(id)));
        modBus.post(new RegisterPayloadHandlersEvent());
        postWithWork(new FMLCommonSetupEvent());
        if (side == Dist.CLIENT) {
            postWithWork(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(new ArrayList<>()));
            MenuScreens.init(modBus);
            Set<ModelResourceLocation> additional = new HashSet<>();
            modBus.post(new ModelEvent.RegisterAdditional(additional));
            modBus.post(new ModelEvent.ModifyBakingResult(Minecraft.getInstance().getModelManager().bake(additional)));
            modBus.post(new RegisterColorHandlersEvent.Block(Minecraft.getInstance().getBlockColors()));
        }
        // Only the tabs held in CreativeModeTabs fields get a contents event, and only once at
        // load; NeoForge also fires it for tabs that mods register, each time a tab's contents are
        // built.
        for (Field field : CreativeModeTabs.class.getFields()) {
            if (field.getType() != ResourceKey.class) continue;
            try {
                @SuppressWarnings("unchecked")
                ResourceKey<CreativeModeTab> tab = (ResourceKey<CreativeModeTab>) field.get(null);
                modBus.post(new BuildCreativeModeTabContentsEvent(tab, TABS.computeIfAbsent(tab, k -> new ArrayList<>())));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void serverStarting(MinecraftServer server) {
        var dispatcher = server.getCommands().getDispatcher();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // In-process, client commands share the server's dispatcher.
        if (dist == Dist.CLIENT) NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
    }

    private static void postWithWork(ParallelDispatchEvent event) {
        modBus.post(event);
        // NeoForge dispatches this event to mods in parallel, but here it is posted on the calling
        // thread and the enqueued work runs right after.
        event.runEnqueuedWork();
    }

    // The class-path roots (folders or jars) that hold a META-INF/neoforge.mods.toml.
    public static List<Path> modRoots() throws IOException {
        List<Path> roots = new ArrayList<>();
        for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources(TOML))) {
            URI uri;
            try {
                uri = toml.toURI();
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // already open
                }
            }
            roots.add(Path.of(uri).getParent().getParent());
        }
        return roots;
    }

    // The binary name of each class under root that carries one of the annotations, with the one it carries;
    // read with ASM, so nothing is loaded.
    public static Map<String, String> annotatedClasses(Path root, Set<String> descriptors) throws IOException {
        Map<String, String> found = new TreeMap<>();
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path path : paths.filter(p -> p.toString().endsWith(".class")).toList()) {
                try (InputStream in = Files.newInputStream(path)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        private String name;

                        @Override
                        public void visit(int version, int access, String name, String signature, String superName,
                                          String[] interfaces) {
                            this.name = name.replace('/', '.');
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (descriptors.contains(descriptor)) found.put(name, descriptor);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                }
            }
        }
        return found;
    }

    private static void loadMods(Path root) throws IOException, ReflectiveOperationException {
        List<String> modIds = modIds(Files.readAllLines(root.resolve(TOML)));
        List<String> mods = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        annotatedClasses(root, Set.of(MOD, SUBSCRIBER))
                .forEach((name, annotation) -> (annotation.equals(MOD) ? mods : subscribers).add(name));
        ClassLoader loader = ModLoader.class.getClassLoader();
        // Mods are constructed in class-path and mods.toml order, with no sorting by declared
        // dependencies as NeoForge does.
        for (String modId : modIds) {
            for (String name : mods) {
                Class<?> type = Class.forName(name, false, loader);
                if (!type.getAnnotation(Mod.class).value().equals(modId)) continue;
                try {
                    // Only a constructor taking just an IEventBus is accepted; NeoForge also
                    // allows parameters such as the mod's container and Dist.
                    type.getDeclaredConstructor(IEventBus.class).newInstance(modBus);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Constructing mod " + modId + " failed", e.getCause());
                }
            }
            for (String name : subscribers) {
                Class<?> type = Class.forName(name, false, loader);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // An empty modid never matches here, whereas NeoForge takes a subscriber's mod
                // from where its class was found.
                if (!subscriber.modid().equals(modId) || !Arrays.asList(subscriber.value()).contains(dist)) continue;
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
    }

    // The modId of each [[mods]] entry.
    private static List<String> modIds(List<String> lines) {
        List<String> ids = new ArrayList<>();
        String section = "";
        for (String line : lines) {
            line = line.strip();
            if (line.startsWith("[")) section = line;
            else if (section.equals("[[mods]]") && line.startsWith("modId") && line.contains("\""))
                ids.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
        }
        return ids;
    }
}
