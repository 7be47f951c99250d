// Stand-in for Ponder's PonderScene: a storyboard's instructions, each kept with its tick, played on a small level of its own.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

// No schematic is loaded: the level starts empty, and the storyboard's world changes act on it.
public class PonderScene {
    private record Instruction(int tick, Consumer<PonderScene> action) {
    }

    private final String namespace;
    private final List<Instruction> instructions = new ArrayList<>();
    private ResourceLocation id;
    private int cursor;
    private int end = -1;
    private int keyframes;
    private int time;
    private Level world;

    public PonderScene(String namespace) {
        this.namespace = namespace;
    }

    // Building: an instruction runs at the tick the storyboard has reached, plus a delay; idling moves that tick on.
    public void addInstruction(int delay, Consumer<PonderScene> action) {
        instructions.add(new Instruction(cursor + delay, action));
    }

    public void idle(int ticks) {
        cursor += ticks;
    }

    public void markAsFinished() {
        end = cursor;
    }

    /**
     * Only a count is kept here; Ponder records the tick of each keyframe so playback can jump to
     * it.
     */
    public void addKeyframe() {
        keyframes++;
    }

    public void setId(String path) {
        id = ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    // Text shown is shared text registered by the scene's mod; a key nobody registered stops the scene.
    public void showSharedText(String key) {
        if (PonderIndex.getSharedText(ResourceLocation.fromNamespaceAndPath(namespace, key)) == null)
            throw new IllegalStateException("Missing shared text " + namespace + ":" + key + " in " + id);
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isFinished() {
        return end >= 0 && time >= end;
    }

    public void tick() {
        time++;
        run();
    }

    public Level getWorld() {
        return world;
    }

    public void reset() {
        time = 0;
        world = new Level() {
        };
    }

    public void begin() {
        reset();
        run();
    }

    public void seekToTime(int time) {
        begin();
        while (this.time < time) tick();
    }

    public int getKeyframeCount() {
        return keyframes;
    }

    private void run() {
        for (Instruction instruction : instructions)
            if (instruction.tick == time) instruction.action.accept(this);
    }
}
