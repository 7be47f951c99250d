// Stand-in for Let It Walk's JointMode: only the members the mod calls.
package dev.letitwalk.content;

public enum JointMode {
    BOTH
}
