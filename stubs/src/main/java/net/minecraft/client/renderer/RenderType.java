// Stand-in for Minecraft's RenderType: only the members the mod calls.
package net.minecraft.client.renderer;

public class RenderType {
    private final String name;

    private static final RenderType SOLID = new RenderType("solid");

    public static RenderType solid() {
        return SOLID;
    }

    public RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
