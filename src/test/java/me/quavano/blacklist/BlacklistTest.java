/*
 * Drives the Blacklist plugin end to end through the stub server: each run feeds console lines to
 * Bukkit.main and asserts that every expected fragment appears somewhere in what was printed. The
 * saved config is deleted before each test, so it can carry over only between run calls within one
 * test, which is how restarts and config versions are checked.
 */
package me.quavano.blacklist;

import static org.junit.Assert.assertTrue;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.junit.*;

public class BlacklistTest {
    static final Path CONFIG = Paths.get("plugins/Blacklist/config.yml");
    static final String PREFIX = "§8[§cBlacklist§8] ";

    @Before
    public void fresh() throws IOException { Files.deleteIfExists(CONFIG); }

    static void run(String lines, String... printed) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Each comma becomes a line break, so every comma-separated part is one console line, and
        // no command can contain a comma.
        System.setIn(new ByteArrayInputStream(lines.replace(",", "\n").getBytes()));
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try { Bukkit.main(null); } finally { System.setOut(console); }
        for (String part : printed) assertTrue(out.toString("UTF-8").contains(part));
    }

    @Test
    public void startsOnlyWithConfigVersion2() throws Exception {
        run("blacklist", PREFIX + "§7/blacklist add");
        // The stub merges this file's keys over the bundled defaults, so Version is 1 on the next
        // run.
        Files.writeString(CONFIG, "Version: 1");
        run("blacklist", "Invalid config version!", "CONSOLE: Unknown command.");
    }

    @Test
    public void addOnlinePlayerKicksAndRefusesAfterRestart() throws Exception {
        String kick = PREFIX + "§cYou are blacklisted from §6Server§c!\n§7Breaking Rules";
        run("login Steve,blacklist add Steve,login Steve", "Steve: kicked: " + kick, "Steve: refused");
        // Bukkit.main builds a new server and plugin, so this checks that the blacklist entry
        // outlives a restart.
        run("login Steve", "Steve: refused");
    }

    @Test
    public void addOfflinePlayerBroadcastsAndRefusesLogin() throws Exception {
        run("blacklist add Notch,login Notch", "Notch§c §cwas blacklisted by §4§lCONSOLE", "Notch: refused");
    }

    @Test
    public void operatorsCannotBeBlacklisted() throws Exception {
        run("op Alex,blacklist add Alex,login Alex,blacklist add Alex,blacklist list",
                "blacklist an Operator!", "blacklist Operator!", "No blacklisted players!");
    }

    @Test
    public void removeLetsPlayerLogInAgain() throws Exception {
        run("blacklist add Notch,blacklist add Notch,blacklist remove Notch,login Notch", "Notch §awas unblacklisted", "Notch: logged in");
    }

    @Test
    public void listShowsNamesOrNone() throws Exception {
        run("blacklist list,blacklist add Notch,blacklist add Jeb,blacklist list", "No blacklisted", "§aNotch\nCONSOLE: §aJeb");
    }

    @Test
    public void helpAndUsageLines() throws Exception {
        run("blacklist help,blacklist add,blacklist remove,blacklist bogus", "§7/blacklist list\nCONSOLE: " + PREFIX + "§6Plugin made",
                "add <player>", "remove <player>", "CONSOLE: /blacklist [add|remove|list|help]");
    }

    @Test
    public void playerWithoutPermissionOnlyGetsNotice() throws Exception {
        // A line starting with a player name and a colon is sent by that online player; Steve is
        // not op, so the stub denies permission and Alex is never added.
        run("login Steve,Steve: blacklist add Alex,blacklist list", "Steve: " + PREFIX + "§cThis server is using", "No blacklisted");
    }
}
