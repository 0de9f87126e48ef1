/*
 * Runs the plug-in end to end: enable() wipes Ardenwick.db and loads the plug-in fresh for each
 * test. play() feeds lines of game actions to the server and returns only what they printed.
 * rows() reads the database directly to see which animals are recorded, and for whom. Creatures
 * are numbered from 1 in spawn order across all play() calls of one test.
 */
package ZentaRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HexFormat;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives MyPlugin through the stand-in server as its main does: enabled from plugin.yml, then game actions. */
class MyPluginTest {
    /**
     * Expected output of one blocked hurt by bob: the plug-in's message, sent through
     * Player.sendMessage with its trailing space, then the server's verdict line.
     */
    private static final String HURT = "bob: <LIVESTOCK> That cow belongs to someone else; you may not hurt it. \ncancelled\n";

    /**
     * Collects all server output; play() resets it, so each call sees only the output of its own
     * actions.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void enable() throws Exception {
        // Deleting the database first keeps records from an earlier test out of the counts.
        Files.deleteIfExists(Path.of("Ardenwick.db"));
        server = new Server(new PrintStream(out, true));
        server.load();
    }

    private String play(final String... actions) throws Exception {
        out.reset();
        server.run(new BufferedReader(new StringReader(String.join("\n", actions))));
        return out.toString();
    }

    /** Counts the rows of Ardenwick.db that match the query, with the player's stored id as its one parameter. */
    private int rows(final String query, final String name) throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:Ardenwick.db");
             PreparedStatement statement = connection.prepareStatement(query)) {
            for (final Player player : server.getOnlinePlayers()) {
                if (player.getName().equals(name)) {
                    // Stored ids are '#' plus the hex of the UUID text's bytes, so a UUID whose
                    // text starts with '1' gives an id starting '#31'. With no matching name the
                    // parameter stays unset, and the '? is null' queries rely on that reading as
                    // NULL.
                    statement.setString(1, "#" + HexFormat.of().formatHex(player.getUniqueId().toString().getBytes()));
                }
            }
            final ResultSet data = statement.executeQuery();
            // count(*) always yields one row; the 0 covers an empty result anyway.
            return data.next() ? data.getInt(1) : 0;
        }
    }

    private int owned(final String name) throws Exception {
        return rows("select count(*) from animal where player=?", name);
    }

    private int all() throws Exception {
        // A null name leaves the parameter unset, so the condition holds for every row and every
        // animal is counted.
        return rows("select count(*) from animal where ? is null", null);
    }

    @Test
    void enablingCreatesTheAnimalTable() throws Exception {
        assertEquals(1, rows("select count(*) from sqlite_master where name='animal' and ? is null", null));
    }

    @Test
    void isNumericTakesOnlyNumbers() {
        final MyPlugin plugin = new MyPlugin();
        assertTrue(plugin.isNumeric("12.5") && plugin.isNumeric("-3"));
        assertFalse(plugin.isNumeric("abc") || plugin.isNumeric(""));
    }

    @Test
    void spawnBroughtAboutByAPlayerIsClaimedByTheNearest() throws Exception {
        // Creature 1 hatches from an egg before anyone joins and is not recorded. Creature 2 is
        // bred at x=9, 1 from bob and 9 from alice, and carol's nether spot must be passed over
        // because distance across worlds throws. The natural pig is not claimed.
        play("spawn COW EGG 0 0 0", "join carol 9 0 0 nether", "join alice 0 0 0", "join bob 10 0 0", "spawn COW BREEDING 9 0 0", "spawn PIG NATURAL 1 0 0");
        assertEquals(1, owned("bob"));
        assertEquals(1, all());
    }

    @Test
    void onlyTheOwnerMayHurtAnOwnedAnimal() throws Exception {
        // Cow 1 is bred 1 from alice and 9 from bob, so it is hers; cow 2 spawns naturally and
        // stays unowned.
        play("join alice 0 0 0", "join bob 10 0 0", "spawn COW BREEDING 1 0 0", "spawn COW NATURAL 1 0 0");
        assertEquals(HURT + HURT, play("hit bob 1", "shoot bob 1"));
        assertEquals("allowed\nallowed\n", play("hit alice 1", "hit bob 2"));
        // Hitting an unowned animal does not claim it.
        assertEquals(0, owned("bob"));
    }

    /** The first player to do the action claims the unowned animal; then only the owner may do it. */
    private void firstClaimsAndOthersMayNot(final String action, final String type) throws Exception {
        play("join alice 0 0 0", "join bob 10 0 0", "spawn " + type.toUpperCase() + " NATURAL 1 0 0");
        // Creature 1 is unowned, so bob's action is allowed and makes him its owner.
        assertEquals("allowed\n", play(action + " bob 1"));
        assertEquals(1, owned("bob"));
        assertEquals("alice: <LIVESTOCK> That " + type + " belongs to someone else; you may not " + action + " it. \ncancelled\nallowed\n",
                play(action + " alice 1", action + " bob 1"));
        // Bob's repeated action adds no second record.
        assertEquals(1, all());
    }

    @Test
    void theFirstRiderClaimsAndOthersMayNotRide() throws Exception {
        firstClaimsAndOthersMayNot("ride", "horse");
    }

    @Test
    void theFirstTamerClaimsAndOthersMayNotTame() throws Exception {
        firstClaimsAndOthersMayNot("tame", "wolf");
    }

    @Test
    void deathDropsTheRecord() throws Exception {
        play("join alice 0 0 0", "spawn SHEEP BREEDING 1 0 0", "die 1");
        assertEquals(0, all());
    }

    @Test
    void anOpNeedsTheDebugStickInEitherHand() throws Exception {
        // The stick alone is not enough: bob is not yet an op, so he gets the plain refusal.
        play("join alice 0 0 0", "join bob 10 0 0", "spawn COW BREEDING 1 0 0", "hold bob DEBUG_STICK off");
        assertEquals(HURT, play("hit bob 1"));
        assertEquals("bob: <LIVESTOCK> That cow belongs to another player; you must be wielding your OP stick to hurt it. \ncancelled\n",
                play("op bob", "hold bob AIR off", "hit bob 1"));
        assertEquals("allowed\n", play("hold bob DEBUG_STICK off", "hit bob 1"));
        // hold without 'off' fills the main hand, so this checks the stick there with the off hand
        // empty.
        assertEquals("allowed\n", play("hold bob AIR off", "hold bob DEBUG_STICK", "hit bob 1"));
    }

    @Test
    void onEqualDistanceTheEarlierPlayerOwns() throws Exception {
        // Both players stand 1 from the cow; bob joined first and wins the tie.
        play("join bob 2 0 0", "join alice 0 0 0", "spawn COW BREEDING 1 0 0");
        assertEquals(1, owned("bob"));
    }

    @Test
    void aCreatureThatIsNotAnAnimalIsRecordedButNotProtected() throws Exception {
        play("join alice 0 0 0", "join bob 10 0 0", "spawn IRON_GOLEM BUILD_IRONGOLEM 1 0 0");
        // die is not reported, so the only output line is the hit's verdict; the golem's record
        // outlives its death.
        assertEquals("allowed\n", play("hit bob 1", "die 1"));
        assertEquals(1, owned("alice"));
    }

    @Test
    void anUnreadableOwnerLeavesTheAnimalOpen() throws Exception {
        play("join alice 0 0 0", "join bob 10 0 0", "spawn COW BREEDING 1 0 0");
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:Ardenwick.db")) {
            // Rewrites every owner to a bare name instead of the '#'-hex form, so the stored owner
            // matches no player.
            connection.prepareStatement("update animal set player='alice'").executeUpdate();
        }
        assertEquals("allowed\n", play("hit bob 1"));
    }
}
