/*
 * Runs the plug-in end to end. start builds a server over a fresh temporary folder, loads the
 * compiled classes and sends all output to one buffer. run feeds that server text lines, either
 * slash commands or actions such as hold, hit, shoot, wait, protect, deop, tab and status, and
 * returns only what those lines printed. Each test checks that text, or reads the zombie's
 * attribute values through zombie. start must run before run, and the after-each hook stops any
 * server still set.
 */
package com.example.itemeffect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

import org.bukkit.attribute.Attribute;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubserver.StandInServer;

/**
 * Each job of shared/JOBS.md, run as the stand-in server loads the plug-in from its plugin.yml and
 * a player drives it; checked on what is printed and on the zombie.
 */
class ItemEffectPluginTest {

    /**
     * JUnit gives each test its own empty folder, so config.yml is absent at start unless
     * start(edit) writes it first.
     */
    @TempDir
    Path root;

    /**
     * Everything the server prints lands here; run clears it first, so each run returns only its
     * own lines.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Stays null until start runs; the after-each hook skips stopping when it is null.
     */
    private StandInServer server;

    /** Enables the plug-in with its own config.yml, edited first. */
    private void start(UnaryOperator<String> configEdit) throws Exception {
        // Writing the file before the server starts means saveDefaultConfig finds it present and
        // keeps the edited text.
        Path config = root.resolve("plugins/ItemEffect/config.yml");
        Files.createDirectories(config.getParent());
        // The edit applies to the shipped defaults; String.replace returns the text unchanged when
        // the searched text is absent, so that setting keeps its default.
        Files.writeString(config, configEdit.apply(Files.readString(Path.of("src/main/resources/config.yml"))));
        start();
    }

    private void start() throws Exception {
        // The stream flushes on every println and writes UTF-8, which run decodes with the same
        // charset so the Cyrillic messages compare intact.
        server = new StandInServer(root.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8));
        // The plug-in is loaded from the compiled output folder, so its classes and plugin.yml
        // must already be built there.
        server.load(new File("target/classes"));
    }

    private String run(String... lines) throws Exception {
        printed.reset();
        for (String line : lines) {
            server.handle(line);
        }
        // Decoded as UTF-8 to match the PrintStream at 207.
        return printed.toString(StandardCharsets.UTF_8);
    }

    private double zombie(Attribute attribute) {
        // getAttribute gives null for an attribute the zombie was never given, so only registered
        // attributes can be read here.
        return server.zombie.getAttribute(attribute).getValue();
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void enableWritesConfigAndRegistersCommandAndBothListeners() throws Exception {
        start();
        assertTrue(Files.exists(root.resolve("plugins/ItemEffect/config.yml")));
        run("hold BOW", "/ief effect slowness 2");
        // A slowness of 2 seconds shows as 40 ticks, at 20 ticks a second; contains only shows
        // that the hit, the shot or both applied it.
        assertTrue(run("hit", "shoot", "status").contains("zombie effect slowness 40 ticks"));
        server.stop();
        // The buffer is read directly, since run would clear it before the disable message could
        // be seen.
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains("[server] disabled ItemEffect"));
        // Clearing the field makes the after-each hook skip a second stop.
        server = null;
    }

    @Test
    void projectileListenerIsLeftOutWhenSupportIsOff() throws Exception {
        start(config -> config.replace("projectile-support: true", "projectile-support: false"));
        run("hold BOW", "/ief effect speed 5");
        // With projectile support off, the shot applies nothing, so the word effect is missing
        // from the whole status output.
        assertFalse(run("shoot", "status").contains("effect"));
        // The melee listener still works: 5 seconds becomes 100 ticks.
        assertTrue(run("hit", "status").contains("zombie effect speed 100 ticks"));
    }

    @Test
    void usageAndUnknownSubcommand() throws Exception {
        start();
        String usage = run("/ief");
        // Each line starts with the player's name from sendMessage, then the configured prefix
        // shown as plain text.
        assertTrue(usage.contains("[Steve] [ItemEffect] Команды ItemEffect:"));
        assertTrue(usage.contains("/ief particle <частица> <количество>"));
        assertTrue(run("/ief foo").contains("Неизвестная команда"));
    }

    @Test
    void cooldownIsStoredAndRefusesBadSecondsAndEmptyHand() throws Exception {
        start();
        run("hold DIAMOND_SWORD");
        assertTrue(run("/ief cooldown 5").contains("Перезарядка установлена: 5 сек."));
        assertTrue(run("/ief info").contains("Перезарядка: 5 сек."));
        // Zero parses as 0 and is refused as not positive; abc parses as -1; both give the same
        // error.
        assertTrue(run("/ief cooldown 0").contains("Ошибка: Неверное число"));
        assertTrue(run("/ief cooldown abc").contains("Ошибка: Неверное число"));
        // Holding AIR counts as an empty hand.
        assertTrue(run("hold AIR", "/ief cooldown 5").contains("Вы должны держать предмет в руке."));
    }

    @Test
    void effectNameIsCaseInsensitiveAndUnknownNameRefused() throws Exception {
        start();
        run("hold DIAMOND_SWORD");
        // The name matches regardless of case and is echoed in upper case; 10 seconds gives 200
        // ticks.
        assertTrue(run("/ief effect SPEED 10").contains("Эффект SPEED установлен на 10 сек."));
        assertTrue(run("hit", "status").contains("zombie effect speed 200 ticks"));
        assertTrue(run("/ief effect flying 10").contains("Неизвестный эффект: flying"));
        assertTrue(run("/ief effect speed 0").contains("Неверная длительность."));
    }

    @Test
    void attributeModifierIsAppliedThenRemovedAfterItsSeconds() throws Exception {
        start();
        run("hold IRON_AXE");
        assertTrue(run("/ief attribute movement_speed -0.1 1")
                .contains("Атрибут MOVEMENT_SPEED -0.1 установлен на 1 сек."));
        run("hit");
        // The zombie's base speed of 0.23 plus the -0.1 modifier gives 0.13; the 1e-9 tolerance
        // allows for floating-point error in the sum.
        assertEquals(0.13, zombie(Attribute.MOVEMENT_SPEED), 1e-9);
        run("wait 1");
        // After the 1 second has passed, the modifier is removed and the speed returns to 0.23.
        assertEquals(0.23, zombie(Attribute.MOVEMENT_SPEED), 1e-9);
        // luck is in no attribute registry, so the name is refused; at 290 the text x is no
        // number, so the value is refused.
        assertTrue(run("/ief attribute luck 1 1").contains("Неизвестный атрибут: luck"));
        assertTrue(run("/ief attribute armor x 1").contains("Неверное значение."));
        run("hit");
        server.stop();
        // The modifier from the hit at 291 still had its full second to run, yet the speed reads
        // 0.23 after the stop, so stopping must remove modifiers that are still pending.
        assertEquals(0.23, zombie(Attribute.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void attributeTheVictimLacksAppliesNothing() throws Exception {
        start();
        // The zombie has no flying_speed attribute, so this hit applies nothing; the later hit
        // within the 60-second cooldown still works, so the failed hit did not start the cooldown.
        run("hold IRON_AXE", "/ief cooldown 60", "/ief attribute flying_speed 1 5", "hit");
        run("/ief effect speed 1");
        assertTrue(run("hit", "status").contains("zombie effect speed 20 ticks"));
    }

    @Test
    void soundIsStoredAndPlayedAtTheVictim() throws Exception {
        start();
        run("hold DIAMOND_SWORD");
        assertTrue(run("/ief sound entity.player.levelup 0.5 2")
                .contains("Звук ENTITY.PLAYER.LEVELUP установлен: громкость 0.5, pitch 2."));
        // The sound plays at the zombie's location, and volume and pitch print as floats: 0.5 and
        // 2.0.
        assertTrue(run("hit").contains("[world] sound entity.player.levelup at 2.0 64.0 0.0 volume 0.5 pitch 2.0"));
        assertTrue(run("/ief sound entity.pig.oink 1 1").contains("Неизвестный звук: entity.pig.oink"));
        assertTrue(run("/ief sound entity.arrow.hit loud 1").contains("Неверная громкость."));
    }

    @Test
    void particleIsStoredWithAPositiveCount() throws Exception {
        start();
        run("hold DIAMOND_SWORD");
        assertTrue(run("/ief particle heart 3").contains("Частица HEART установлена: 3 шт."));
        // The particle appears at y 65.0, one block above the 64.0 where sounds play.
        assertTrue(run("hit").contains("[world] particle heart x3 at 2.0 65.0 0.0"));
        assertTrue(run("/ief particle heart 0").contains("Неверное количество."));
        assertTrue(run("/ief particle rain 3").contains("Неизвестная частица: rain"));
    }

    @Test
    void clearRemovesEverySetting() throws Exception {
        start();
        run("hold DIAMOND_SWORD", "/ief cooldown 5", "/ief effect speed 5", "/ief particle crit 2");
        assertTrue(run("/ief clear").contains("Все настройки предмета удалены."));
        // With nothing set, info prints only its header line.
        assertEquals("[Steve] [ItemEffect] Настройки предмета:\n", run("/ief info"));
        // The regex removes the four attribute lines of the zombie's status, so any effect, sound
        // or particle left after clear would make the result non-empty.
        assertEquals("", run("hit", "status").replaceAll("\\[status] zombie (max_health|movement_speed|attack_damage|armor) .*\n", ""));
    }

    @Test
    void infoListsEachSettingAndNeedsOnlyUsePermission() throws Exception {
        start();
        // deop runs last, so info runs with only the default permissions.
        run("hold DIAMOND_SWORD", "/ief cooldown 3", "/ief effect poison 4", "/ief attribute armor 1.5 6",
                "/ief sound entity.arrow.hit 1 0.5", "/ief particle flame 7", "deop");
        // Lines follow the order cooldown, effect, attribute, sound, particle; a volume given as 1
        // prints as 1.0.
        assertEquals(String.join("\n",
                "[Steve] [ItemEffect] Настройки предмета:",
                "[Steve] [ItemEffect] Перезарядка: 3 сек.",
                "[Steve] [ItemEffect] Эффект: poison на 4 сек.",
                "[Steve] [ItemEffect] Атрибут: armor 1.5 на 6 сек.",
                "[Steve] [ItemEffect] Звук: entity.arrow.hit, громкость 1.0, pitch 0.5",
                "[Steve] [ItemEffect] Частица: flame x7", ""), run("/ief info"));
    }

    @Test
    void reloadRereadsPrefixAndFeatureSwitches() throws Exception {
        start();
        run("hold DIAMOND_SWORD", "/ief effect speed 5", "/ief particle flame 1");
        Path config = root.resolve("plugins/ItemEffect/config.yml");
        // The file on disk is edited after startup, so only reload can pick up the new prefix and
        // the effects switch turned off.
        Files.writeString(config, Files.readString(config)
                .replace("&6ItemEffect", "&6IE").replace("effects: true", "effects: false"));
        assertTrue(run("/ief reload").contains("[Steve] [IE] Конфигурация перезагружена."));
        String hit = run("hit", "status");
        // Particles still fire while the effects switch is off, so each switch controls only its
        // own kind of setting.
        assertTrue(hit.contains("[world] particle flame"));
        assertFalse(hit.contains("effect speed"));
    }

    @Test
    void tabCompletionOffersSubcommandsAndRegistryNamesByPrefix() throws Exception {
        start();
        // An empty last argument offers all eight subcommands in a fixed order.
        assertEquals("[tab] cooldown effect attribute sound particle clear info reload\n", run("tab /ief "));
        // The prefix sp is matched regardless of case and the name is offered in upper case.
        assertEquals("[tab] SPEED\n", run("tab /ief effect sp"));
        assertEquals("[tab] ENTITY.PLAYER.LEVELUP\n", run("tab /ief sound entity.pl"));
        // There are no completions after clear, so the line holds only the tag and a space.
        assertEquals("[tab] \n", run("tab /ief clear x"));
    }

    @Test
    void meleeHitAppliesEverythingThenCooldownBlocksUntilItEnds() throws Exception {
        start();
        run("hold DIAMOND_SWORD", "/ief cooldown 1", "/ief effect regeneration 2", "/ief attribute max_health 4 5",
                "/ief sound entity.zombie.hurt 1 1", "/ief particle crit 2", "protect on");
        // With protect on, the hit is cancelled and nothing prints; cooldowns are set at 1 second.
        assertEquals("", run("hit"));
        run("protect off");
        String hit = run("hit", "status");
        assertTrue(hit.contains("zombie effect regeneration 40 ticks"));
        assertTrue(hit.contains("[world] sound entity.zombie.hurt"));
        assertTrue(hit.contains("[world] particle crit x2"));
        // The zombie's maximum health of 20 plus the added 4 gives 24.
        assertEquals(24, zombie(Attribute.MAX_HEALTH), 1e-9);
        assertEquals("", run("hit"));
        // The hit inside the 1-second cooldown printed nothing and added nothing, so health stays
        // 24, not 28.
        assertEquals(24, zombie(Attribute.MAX_HEALTH), 1e-9);
        // Waiting 1.1 seconds ends the 1-second cooldown, while the 5-second health modifier is
        // still active.
        run("wait 1.1");
        assertTrue(run("hit").contains("[world] particle crit x2"));
    }

    @Test
    void cooldownsSwitchedOffLetEveryHitApply() throws Exception {
        start(config -> config.replace("cooldowns: true", "cooldowns: false"));
        run("hold DIAMOND_SWORD", "/ief cooldown 60", "/ief particle crit 2", "hit");
        // With cooldowns switched off, a second hit inside the 60 seconds still spawns particles.
        assertTrue(run("hit").contains("[world] particle crit x2"));
    }

    @Test
    void projectileHitAppliesTheBowThatFiredItUnlessCancelled() throws Exception {
        start();
        run("hold BOW", "/ief cooldown 60", "/ief effect glowing 3", "/ief sound entity.arrow.hit 1 1");
        String shot = run("shoot", "status");
        // Glowing for 3 seconds gives 60 ticks.
        assertTrue(shot.contains("zombie effect glowing 60 ticks"));
        assertTrue(shot.contains("[world] sound entity.arrow.hit"));
        // The 60-second cooldown blocks the second shot completely.
        assertEquals("", run("shoot"));
        run("hold BOW", "/ief effect slowness 2", "protect on");
        // protect on cancels the arrow's hit, so no slowness is applied.
        assertFalse(run("shoot", "status").contains("slowness"));
        run("protect off", "shoot 0.1", "hold STICK");
        // The arrow fired with a 0.1 delay lands after the player has switched to a stick, yet
        // slowness applies, so the settings come from the bow that fired it, not from the item in
        // hand.
        assertTrue(run("wait 0.1", "status").contains("zombie effect slowness 40 ticks"));
    }

    @Test
    void consoleAndPlayersWithoutPermissionAreRefused() throws Exception {
        start();
        // The console is refused before any prefix is added.
        assertEquals("[console] Только игроки могут использовать эту команду.\n", run("console /ief info"));
        run("hold DIAMOND_SWORD", "deop");
        for (String command : new String[] {"/ief effect speed 5", "/ief clear", "/ief reload"}) {
            // Exact equality shows that each command printed only the refusal and did nothing
            // else.
            assertEquals("[Steve] [ItemEffect] У вас нет прав на эту команду.\n", run(command));
        }
    }
}
