// Stand-in for Let It Walk's LegGait: only the members the mod calls.
package dev.letitwalk.core;

public class LegGait {
}
