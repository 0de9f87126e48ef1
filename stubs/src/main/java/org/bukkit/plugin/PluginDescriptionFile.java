// Stand-in for the server API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(final InputStream stream) {
        map = new Yaml().load(stream);
    }

    public String getName() {
        // A missing key yields the text null; Bukkit rejects a plugin.yml that lacks name or main.
        return String.valueOf(map.get("name"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }
}
