// Stand-in for Sable's Sable: only the members the mod calls.
package dev.ryanhcode.sable;

public final class Sable {
    public static final ActiveSableCompanion HELPER = new ActiveSableCompanion();

    private Sable() {
    }
}
