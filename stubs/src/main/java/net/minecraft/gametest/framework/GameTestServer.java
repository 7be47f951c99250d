// Stand-in for Minecraft's GameTestServer: loads the mod, starts a server and runs its game tests.
package net.minecraft.gametest.framework;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;

// Start: main(args) finds every @GameTestHolder class on the class-path root holding
// META-INF/neoforge.mods.toml and runs its @GameTest methods, one after another, each on its own
// empty area of the overworld; it prints PASS/FAIL per test and exits 1 when any failed.
// JUnit: run(holders...) does the same for the given classes and returns one Result per test.
public final class GameTestServer {
    public record Result(String name, boolean passed, String message) {
    }

    private static final int SPACING = 256, Y = 64;
    private static final BlockPos AREA_MIN = new BlockPos(-8, -2, -8), AREA_MAX = new BlockPos(56, 40, 56);

    public static void main(String[] args) throws IOException {
        List<Result> results = run(findHolders().toArray(Class<?>[]::new));
        long failed = results.stream().filter(r -> !r.passed()).count();
        for (Result r : results)
            System.out.println(r.passed() ? "PASS " + r.name() : "FAIL " + r.name() + ": " + r.message());
        System.out.println((results.size() - failed) + " passed, " + failed + " failed");
        System.exit(failed == 0 ? 0 : 1);
    }

    public static List<Result> run(Class<?>... holders) {
        ModLoader.load(ModLoader.dist() != null ? ModLoader.dist() : Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        ModLoader.serverStarting(server);
        List<Result> results = new ArrayList<>();
        for (Class<?> holder : holders) {
            List<Method> tests = new ArrayList<>();
            // Only static methods taking exactly one GameTestHelper are collected and any other
            // @GameTest method is skipped without notice, whereas Minecraft also runs instance
            // test methods on a new instance made through the class's no-argument constructor.
            for (Method m : holder.getDeclaredMethods())
                if (m.isAnnotationPresent(GameTest.class) && Modifier.isStatic(m.getModifiers())
                        && Arrays.equals(m.getParameterTypes(), new Class<?>[]{GameTestHelper.class}))
                    tests.add(m);
            tests.sort(Comparator.comparing(Method::getName));
            for (Method m : tests)
                results.add(runOne(server, m, new BlockPos(results.size() * SPACING, Y, 0)));
        }
        return results;
    }

    private static Result runOne(MinecraftServer server, Method test, BlockPos origin) {
        String name = test.getDeclaringClass().getSimpleName() + "." + test.getName();
        ServerLevel level = server.overworld();
        // Only timeoutTicks is taken from the annotation; template and batch are ignored, so each
        // test starts on a cleared empty area instead of a loaded structure, and tests run one at
        // a time rather than batched together as in Minecraft.
        int timeout = test.getAnnotation(GameTest.class).timeoutTicks();
        String failure = null;
        try {
            clear(level, origin);
            GameTestHelper helper = new GameTestHelper(level, origin);
            long tick = 0;
            try {
                test.setAccessible(true);
                test.invoke(null, helper);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            while (!helper.succeeded) {
                if (tick >= timeout) {
                    failure = "Timed out: neither succeeded nor failed within " + timeout + " ticks";
                    break;
                }
                server.tickServer();
                helper.tick(++tick);
            }
        } catch (Throwable t) {
            failure = describe(t, test.getDeclaringClass().getName());
        }
        if (failure != null) {
            try {
                clear(level, origin);
            } catch (Throwable ignored) {
                // A broken area must not stop the runner.
            }
        }
        return new Result(name, failure == null, failure);
    }

    // An assertion gives its message; anything else its type, message, top frame and test line.
    private static String describe(Throwable t, String testClass) {
        if (t instanceof GameTestAssertException) return t.getMessage();
        StackTraceElement[] trace = t.getStackTrace();
        String where = trace.length > 0 ? " at " + trace[0] : "";
        for (StackTraceElement e : trace)
            if (e.getClassName().equals(testClass)) {
                if (e != trace[0]) where += " (from " + e.getFileName() + ":" + e.getLineNumber() + ")";
                break;
            }
        return t + where;
    }

    private static void clear(ServerLevel level, BlockPos origin) {
        BlockPos min = origin.offset(AREA_MIN), max = origin.offset(AREA_MAX);
        for (BlockPos p : BlockPos.betweenClosed(min.getX(), min.getY(), min.getZ(), max.getX(), max.getY(), max.getZ()))
            if (!level.getBlockState(p).isAir()) level.setBlock(p.immutable(), Blocks.AIR.defaultBlockState(), 2);
    }

    // Holders are the classes annotated @GameTestHolder under each class-path root that holds the
    // mod's META-INF/neoforge.mods.toml (a folder or a jar).
    private static List<Class<?>> findHolders() throws IOException {
        String holderDesc = "L" + GameTestHolder.class.getName().replace('.', '/') + ";";
        ClassLoader loader = GameTestServer.class.getClassLoader();
        TreeSet<String> names = new TreeSet<>();
        for (Path root : ModLoader.modRoots()) names.addAll(ModLoader.annotatedClasses(root, Set.of(holderDesc)).keySet());
        List<Class<?>> holders = new ArrayList<>();
        for (String n : names) {
            try {
                holders.add(Class.forName(n, false, loader));
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
        return holders;
    }
}
