// Stand-in for Sable's ServerSubLevelContainer: only the members the mod calls.
package dev.ryanhcode.sable.api.sublevel;

public class ServerSubLevelContainer extends SubLevelContainer {
}
