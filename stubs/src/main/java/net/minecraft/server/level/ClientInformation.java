// Stand-in for Minecraft's ClientInformation: only the members the mod calls.
package net.minecraft.server.level;

public class ClientInformation {
    public static ClientInformation createDefault() { return new ClientInformation(); }
}
