// Stand-in for Create's Create: only the members the mod calls.
package com.simibubi.create;

import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

public class Create {
    public static final RedstoneLinkNetworkHandler REDSTONE_LINK_NETWORK_HANDLER = new RedstoneLinkNetworkHandler();
}
