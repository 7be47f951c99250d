/*
 * Two ways a telescoping piston splits its travel over three stages, serialized by lowercase name.
 */
package dev.eldedor;

import net.minecraft.util.StringRepresentable;

public enum TelescopingMode implements StringRepresentable {
    SIMULTANEOUS("simultaneous"),
    LARGEST_FIRST("largest_first");
    public static final EnumCodec<TelescopingMode> CODEC = StringRepresentable.fromEnum(TelescopingMode::values);
    private final String name;
    TelescopingMode(String name) { this.name = name; }
    @Override public String getSerializedName() { return name; }

    public Stages stages(double travel, double maxTravel) {
        // E.g. LARGEST_FIRST with maxTravel 9 and travel 5: capacity 3 gives stages (3, 2, 0),
        // while SIMULTANEOUS gives 5/3 each.
        double length = Math.clamp(travel, 0, maxTravel), capacity = maxTravel / 3.0;
        if (this == SIMULTANEOUS) return new Stages(length / 3.0, length / 3.0, length / 3.0);
        return new Stages(Math.min(length, capacity), Math.clamp(length - capacity, 0, capacity),
            Math.clamp(length - 2.0 * capacity, 0, capacity));
    }
    public record Stages(double outer, double middle, double inner) {}
}
