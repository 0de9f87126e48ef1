// Stand-in for the server API: the base of a plug-in, handed its server and description on load.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;

    /**
     * Public here and called by the stub server before onEnable; Bukkit's own init is not public.
     */
    public final void init(final Server server, final PluginDescriptionFile description) {
        this.server = server;
        this.description = description;
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public void onEnable() {
    }
}
