/*
 * Tracks which player owns each animal in a SQLite table and stops other players from hurting,
 * riding or taming animals that have an owner. On enable the plugin registers itself as the
 * listener and creates the table. Each handler opens its own connection, runs its statements and
 * closes the connection in a finally block. Certain spawns give the new creature to the nearest
 * player in the same world; a first mount or tame gives it to the acting player; a death deletes
 * its rows. Both UUIDs are stored hex-encoded, and operators get past the checks only while
 * holding a debug stick.
 */
package ZentaRia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.spigotmc.event.entity.EntityMountEvent;

public class MyPlugin extends JavaPlugin implements Listener, CommandExecutor {
    /**
     * Set in onEnable and read by every error path in the SQL helpers, so none of them may run
     * before onEnable.
     */
    private static Logger logger                = null;
    /**
     * Supplies the plugin name used as the bracketed prefix in every log line.
     */
    private static PluginDescriptionFile pdfFile = null;

    /**
     * A bare file name put into the SQLite JDBC URL, so the database file is resolved relative to
     * the server process's working directory.
     */
    private static String dbName                 = null;

    @Override
    public void onEnable() {
        // pdfFile and logger must be set before sqlInit runs, because its failure branches read
        // both of them.
        pdfFile = getDescription();
        // Registering this object makes each @EventHandler method below receive its events.
        getServer().getPluginManager().registerEvents(this, this);
        logger = Logger.getLogger("Minecraft");
        logger.info("[" + pdfFile.getName() + "] Protects livestock owned by players. ");
        dbName = "Ardenwick.db";
        sqlInit(dbName);
    }

    /**
     * Accepts anything Double.parseDouble parses, including forms such as "NaN" and "1e3"; a null
     * argument throws NullPointerException, which the catch does not cover.
     */
    public boolean isNumeric(final String string) {
        try {
            Double.parseDouble(string);
        } catch (NumberFormatException oops) {
            return false;
        }
        return true;
    }

    /**
     * Appends each char's hex value with no zero padding, so chars below 0x10 give a single digit.
     * The chars of a UUID string lie between '-' (2d) and 'f' (66), so each becomes exactly two
     * digits: "a-1" becomes "#612d31", and a 36-char UUID becomes 73 chars.
     */
    private static String hexEncode(final String textValue) {
        final char[] chars = textValue.toCharArray();
        String hex = "#";
        for (int ix = 0; ix < chars.length; ix++) {
            try {
                hex += Integer.toHexString(chars[ix]);
            } catch (Exception oops) {
                return "#00";
            }
        }
        return hex;
    }

    /**
     * Reverses hexEncode by reading two-digit pairs after the "#": "#612d31" gives "a-1". Input
     * without "#" returns "", and a bad or odd trailing pair returns " ". Either value makes
     * UUID.fromString throw in the callers, which then treat the animal as having no owner.
     */
    private static String hexDecode(final String hexValue) {
        String textValue = "";
        if (!hexValue.startsWith("#")) {
            return textValue;
        }
        int ix = 1;
        while (ix < hexValue.length()) {
            try {
                textValue += (char) Integer.parseInt(hexValue.substring(ix, ix + 2), 16);
                ix += 2;
            } catch (Exception oops) {
                return " ";
            }
        }
        return textValue;
    }
    /**
     * If sqlOpen returns null, prepareStatement throws NullPointerException; it is logged here,
     * and sqlClose skips the null.
     */
    private void sqlInit(final String dbName) {
        Connection connection;
        PreparedStatement statement = null;
        connection = sqlOpen(dbName);
        try {
            // There is no key or unique constraint, so one entity can gain several rows; the
            // lookups below read only the first row returned.
            statement = connection.prepareStatement("create table if not exists animal (entity varchar(255), player varchar(255));  ");
            sqlUpdate(connection, statement);
        } catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
         } finally {
            sqlClose(connection);
        }
    }
    /**
     * Loads the SQLite driver by class name, then connects. Every failure is logged and null is
     * returned, so callers meet a null connection only as an exception inside their own try
     * blocks.
     */
    private Connection sqlOpen(final String dbName) {
        Connection connection = null;
        try {
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbName);
        } catch (ClassNotFoundException oops) {
            logger.severe("[" + pdfFile.getName() + "] You need the SQLite JBDC library.  DuckDuckGo it. ");
            oops.printStackTrace(System.err);
        } catch (SQLException oops) {
            logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
            oops.printStackTrace();
        } catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
        }
        return connection;
    }

    /**
     * Returns null on failure, so a caller's data.next() then throws NullPointerException into
     * that caller's catch, and the owner stays unknown.
     */
    private ResultSet sqlQuery(final Connection connection, final PreparedStatement statement) {
        ResultSet data = null;
        try {
            data = statement.executeQuery();
        } catch (SQLException oops) {
            logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
            oops.printStackTrace();
        } catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
        }
        return data;
    }

    /**
     * Failures are logged and swallowed, so callers cannot tell whether the insert or delete took
     * effect.
     */
    private void sqlUpdate(final Connection connection, final PreparedStatement statement) {
        try {
            statement.executeUpdate();
        } catch (SQLException oops) {
            logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
            oops.printStackTrace();
        } catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
        }
    }

    /**
     * Accepts null so that the finally blocks can call it even when sqlOpen failed.
     */
    private void sqlClose(final Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException oops) {
            logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
            oops.printStackTrace();
        } catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
        }
    }
    /**
     * True when a debug stick is in either the main hand or the off hand.
     */
    private boolean opStick(final Player player) {
        boolean stick = false;
        if (player.getInventory().getItemInMainHand().getType().equals(Material.DEBUG_STICK)) {
            stick = true;
        } else if (player.getInventory().getItemInOffHand().getType().equals(Material.DEBUG_STICK)) {
            stick = true;
        }
        return stick;
    }

    /**
     * LOW priority runs before handlers at NORMAL and above; the isCancelled check skips spawns
     * that an earlier handler already cancelled.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void creatureSpawnEventHandler(final CreatureSpawnEvent event) {
        if (event.isCancelled() || !(event.getEntity() instanceof Creature)) {
            return;
        }
        final Entity entity = event.getEntity();
        // Only breeding, eggs, spawn eggs, curing and built golems or snowmen assign an owner;
        // creatures spawned for any other reason stay unowned.
        if (!(event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.BREEDING ||
              event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.BUILD_IRONGOLEM ||
              event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.EGG ||
              event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER_EGG ||
              event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CURED ||
              event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.BUILD_SNOWMAN)) {
            return;
        }
        List<Player> players = new ArrayList<>();
        for (final Player p : getServer().getOnlinePlayers()) {
            // Distance is not measured across worlds, so only players in the creature's world count
            if (p.getLocation().getWorld().equals(event.getLocation().getWorld())) {
                players.add(p);
            }
        }
        // No one online in that world to claim the new creature
        if (players.isEmpty()) {
            return;
        }
        // Strict < keeps the earlier player on a tie. With players at 5 and 3 blocks the second
        // wins; with two players at 4 blocks the first one listed stays.
        Player closestPlayer = players.get(0);
        double closestPlayerDistance = closestPlayer.getLocation().distance(event.getLocation()); 
        for (int playerIndex = 1; playerIndex < players.size(); playerIndex++) {
            if (players.get(playerIndex).getLocation().distance(event.getLocation()) < closestPlayerDistance) {
                closestPlayer = players.get(playerIndex);
                closestPlayerDistance = players.get(playerIndex).getLocation().distance(event.getLocation());
            }
        }

        // Inserts without checking for an existing row for this entity.
        PreparedStatement statement = null;
        Connection connection = null;
        connection = sqlOpen(dbName);
        try {
            statement = connection.prepareStatement("insert into animal values(?, ?); ");
            statement.setString(1, hexEncode(entity.getUniqueId().toString()));
            statement.setString(2, hexEncode(closestPlayer.getUniqueId().toString()));
            sqlUpdate(connection, statement);
        } catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
        } finally {
            sqlClose(connection);
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    public void entityDamageByEntityEventHandler(final EntityDamageByEntityEvent event) {
        // An arrow or other projectile hurts on behalf of the player who shot it
        final Entity damager = event.getDamager() instanceof Projectile projectile && projectile.getShooter() instanceof Player shooter ? shooter : event.getDamager();
        // Only a player (directly or through a shot projectile) hitting an Animals entity is
        // checked; every other kind of hit passes untouched.
        if (event.isCancelled() || !(event.getEntity() instanceof Animals && damager instanceof Player)) {
            return;
        }
        final Entity entity = event.getEntity();
        final Player player = (Player) damager;

        PreparedStatement statement = null;
        Connection connection = null;
        ResultSet data = null;
        UUID ownerId = null;
        connection = sqlOpen(dbName);
        try {
            statement = connection.prepareStatement("select * from animal where entity=?; ");
            statement.setString(1, hexEncode(entity.getUniqueId().toString()));
            data = sqlQuery(connection, statement);
            // Only the first matching row is read, even if the entity has several.
            if (data.next()) {
                ownerId = UUID.fromString(hexDecode(data.getString("player")));
            }
        } catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
         } finally {
            sqlClose(connection);
        }
        // No row, or a lookup that failed, leaves ownerId null, so the hit goes ahead.
        if (ownerId == null) {
            return;
        }

        // Owners may always hurt their own animals.
        if (player.getUniqueId().equals(ownerId)) {
            return;
        }

        // Operators are held to the same rule as other players unless they hold the debug stick,
        // and they get a message that names the stick.
        if (player.isOp()) {
            if (opStick(player)) {
                return;
            }
            event.setCancelled(true);
            player.sendMessage("<LIVESTOCK> That " + entity.getType().name().toLowerCase() + " belongs to another player; you must be wielding your OP stick to hurt it. ");
            return;
        }

        event.setCancelled(true);
        player.sendMessage("<LIVESTOCK> That " + entity.getType().name().toLowerCase() + " belongs to someone else; you may not hurt it. ");
    }

    /**
     * EntityDeathEvent has no isCancelled check here; every Animals death deletes all rows for
     * that UUID, whoever owned it.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void entityDeathEventHandler(final EntityDeathEvent event) {
        if (!(event.getEntity() instanceof Animals)) {
            return;
        }
        final Entity entity = event.getEntity();

        PreparedStatement statement = null;
        Connection connection = null;
        connection = sqlOpen(dbName);
        try {
            statement = connection.prepareStatement("delete from animal where entity=?; ");
            statement.setString(1, hexEncode(entity.getUniqueId().toString()));
            sqlUpdate(connection, statement);
        } catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
        } finally {
            sqlClose(connection);
        }
    }

    /**
     * Works like the damage handler, except that mounting an unowned animal claims it for the
     * rider.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void entityMountEventHandler(final EntityMountEvent event) {
        if (event.isCancelled() || !(event.getMount() instanceof Animals && event.getEntity() instanceof Player)) {
            return;
        }
        final Entity entity = event.getMount();
        final Player player = (Player) event.getEntity();

        PreparedStatement statement = null;
        Connection connection = null;
        ResultSet data = null;
        UUID ownerId = null;
        // The lookup connection is closed before a second one is opened for the insert, so only
        // one connection is open at a time.
        connection = sqlOpen(dbName);
        try {
            statement = connection.prepareStatement("select * from animal where entity=?; ");
            statement.setString(1, hexEncode(entity.getUniqueId().toString()));
            data = sqlQuery(connection, statement);
            if (data.next()) {
                ownerId = UUID.fromString(hexDecode(data.getString("player")));
            }
        } catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
         } finally {
            sqlClose(connection);
        }
        // First rider claims the animal: if player A mounts an unowned horse, the row (horse, A)
        // is stored and the mount goes ahead; a later mount by B is cancelled.
        if (ownerId == null) {
            connection = sqlOpen(dbName);
            try {
                statement = connection.prepareStatement("insert into animal values(?, ?); ");
                statement.setString(1, hexEncode(entity.getUniqueId().toString()));
                statement.setString(2, hexEncode(player.getUniqueId().toString()));
                sqlUpdate(connection, statement);
            } catch (Exception oops) {
                logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
                oops.printStackTrace(System.err);
            } finally {
                sqlClose(connection);
            }
            return;
        }

        // The owner rides freely, and no row is written for them again.
        if (player.getUniqueId().equals(ownerId)) {
            return;
        }

        if (player.isOp()) {
            if (opStick(player)) {
                return;
            }
            event.setCancelled(true);
            player.sendMessage("<LIVESTOCK> That " + entity.getType().name().toLowerCase() + " belongs to another player; you must be wielding your OP stick to ride it. ");
            return;
        }

        event.setCancelled(true);
        player.sendMessage("<LIVESTOCK> That " + entity.getType().name().toLowerCase() + " belongs to someone else; you may not ride it. ");
    }

    /**
     * Works like the mount handler: taming an unowned animal records the tamer as owner, and
     * taming another player's animal is cancelled.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void  entityTameEventHandler(final EntityTameEvent event) {
        if (event.isCancelled() || !(event.getEntity() instanceof Animals && event.getOwner() instanceof Player)) {
            return;
        }

        final Entity entity = event.getEntity();
        final Player player = (Player) event.getOwner();

        PreparedStatement statement = null;
        Connection connection = null;
        ResultSet data = null;
        UUID ownerId = null;
        connection = sqlOpen(dbName);
        try {
            statement = connection.prepareStatement("select * from animal where entity=?; ");
            statement.setString(1, hexEncode(entity.getUniqueId().toString()));
            data = sqlQuery(connection, statement);
            if (data.next()) {
                ownerId = UUID.fromString(hexDecode(data.getString("player")));
            }
        } catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
        } finally {
            sqlClose(connection);
        }
        // The tame goes ahead while the claim is stored, so the tamer becomes the owner in the
        // table.
        if (ownerId == null) {
            connection = sqlOpen(dbName);
            try {
                statement = connection.prepareStatement("insert into animal values(?, ?); ");
                statement.setString(1, hexEncode(entity.getUniqueId().toString()));
                statement.setString(2, hexEncode(player.getUniqueId().toString()));
                sqlUpdate(connection, statement);
            } catch (Exception oops) {
                logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
                oops.printStackTrace(System.err);
            } finally {
                sqlClose(connection);
            }
            return;
        }

        // An owner taming their own animal again is allowed, and nothing is written.
        if (player.getUniqueId().equals(ownerId)) {
            return;
        }

        // An operator holding the debug stick may tame another player's animal, but the stored
        // owner does not change.
        if (player.isOp()) {
            if (opStick(player)) {
                return;
            }
            event.setCancelled(true);
            player.sendMessage("<LIVESTOCK> That " + entity.getType().name().toLowerCase() + " belongs to another player; you must be wielding your OP stick to tame it. ");
            return;
        }

        event.setCancelled(true);
        player.sendMessage("<LIVESTOCK> That " + entity.getType().name().toLowerCase() + " belongs to someone else; you may not tame it. ");
    }
}
