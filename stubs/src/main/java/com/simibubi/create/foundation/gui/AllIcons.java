// Stand-in for Create's AllIcons: only the members the mod calls.
package com.simibubi.create.foundation.gui;

public class AllIcons {
    public static final AllIcons I_TRASH = new AllIcons();
    public static final AllIcons I_CONFIRM = new AllIcons();
}
