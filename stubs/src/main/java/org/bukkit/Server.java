// Stand-in for the game server: it loads the plug-in named by plugin.yml, enables it, then turns
// each line of game actions into the event that a real server would fire. Not the real thing.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Animals;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.spigotmc.event.entity.EntityMountEvent;

public class Server {
    private static final Set<EntityType> ANIMALS = EnumSet.of(EntityType.COW, EntityType.PIG, EntityType.SHEEP,
            EntityType.CHICKEN, EntityType.HORSE, EntityType.WOLF);

    private final PluginManager pluginManager = new PluginManager();
    private final List<Player> players = new ArrayList<>();
    private final List<Creature> creatures = new ArrayList<>();
    private final PrintStream out;

    public Server(final PrintStream out) {
        this.out = out;
    }

    public static void main(final String[] args) throws Exception {
        final Server server = new Server(System.out);
        server.load();
        server.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Returns the live List of joined players; Bukkit declares Collection<? extends Player>.
     */
    public List<Player> getOnlinePlayers() {
        return players;
    }

    public void load() throws Exception {
        final PluginDescriptionFile description;
        try (InputStream stream = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(stream);
        }
        final JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        plugin.onEnable();
    }

    public void run(final BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            try {
                act(line.trim().split(" +"));
            } catch (RuntimeException oops) {
                out.println("cannot read '" + line + "': " + oops);
            }
        }
    }

    private void act(final String[] words) {
        switch (words[0]) {
            case "join" -> players.add(new Player(words[1], location(words, 2), out));
            case "op" -> player(words[1]).setOp(true);
            case "hold" -> {
                final ItemStack item = new ItemStack(Material.valueOf(words[2]));
                if (words.length > 3 && words[3].equals("off")) {
                    player(words[1]).getInventory().setItemInOffHand(item);
                } else {
                    player(words[1]).getInventory().setItemInMainHand(item);
                }
            }
            case "spawn" -> {
                final EntityType type = EntityType.valueOf(words[1]);
                final CreatureSpawnEvent.SpawnReason reason = CreatureSpawnEvent.SpawnReason.valueOf(words[2]);
                final Location location = location(words, 3);
                final Creature creature = ANIMALS.contains(type) ? new Animals(type, location) : new Creature(type, location);
                creatures.add(creature);
                pluginManager.callEvent(new CreatureSpawnEvent(creature, reason));
                // A cancelled spawn still keeps the creature and its number, unlike Bukkit, where
                // cancelling stops the spawn.
                out.println("creature " + creatures.size());
            }
            case "hit" -> report(new EntityDamageByEntityEvent(player(words[1]), creature(words[2])));
            case "shoot" -> report(new EntityDamageByEntityEvent(new Projectile(player(words[1])), creature(words[2])));
            case "ride" -> report(new EntityMountEvent(player(words[1]), creature(words[2])));
            case "tame" -> report(new EntityTameEvent(creature(words[2]), player(words[1])));
            case "die" -> pluginManager.callEvent(new EntityDeathEvent(creature(words[1])));
            default -> throw new IllegalArgumentException("unknown action");
        }
    }

    private void report(final Event event) {
        pluginManager.callEvent(event);
        out.println(event.isCancelled() ? "cancelled" : "allowed");
    }

    private Location location(final String[] words, final int from) {
        // Without a fourth word the spot is in "world"; each call makes a new World, so locations
        // match by name.
        final World world = new World(words.length > from + 3 ? words[from + 3] : "world");
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    private Player player(final String name) {
        // A duplicate name resolves to the first player who joined; an unknown name throws, which
        // run reports before going on to the next line.
        return players.stream().filter(player -> player.getName().equals(name)).findFirst().orElseThrow();
    }

    private Creature creature(final String number) {
        // Creature numbers start at 1 and never shift, because dead creatures stay in the list.
        return creatures.get(Integer.parseInt(number) - 1);
    }
}
