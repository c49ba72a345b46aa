/*
 * Runs the /ief command and its tab completion for players. The first argument picks a subcommand.
 * Each handler checks a permission, then the argument count and the main-hand item, then parses
 * its arguments, and finally passes the item and values to a service or to PDCStorage. Replies go
 * through MessageUtils, either as configured message keys with placeholder pairs or as literal
 * colour-coded text. Every path returns true, so Bukkit never falls back to the command's
 * registered usage text.
 */
package com.example.itemeffect.commands;

import com.example.itemeffect.ItemEffectPlugin;
import com.example.itemeffect.config.PluginConfig;
import com.example.itemeffect.model.AttributeData;
import com.example.itemeffect.model.CooldownData;
import com.example.itemeffect.model.EffectData;
import com.example.itemeffect.model.ParticleData;
import com.example.itemeffect.model.SoundData;
import com.example.itemeffect.services.AttributeService;
import com.example.itemeffect.services.CooldownService;
import com.example.itemeffect.services.EffectService;
import com.example.itemeffect.services.ParticleService;
import com.example.itemeffect.services.SoundService;
import com.example.itemeffect.storage.PDCStorage;
import com.example.itemeffect.utils.MessageUtils;
import com.example.itemeffect.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

/**
 * Main command handler for /ief commands
 * Handles all subcommands: cooldown, effect, attribute, sound, particle, clear, info, reload
 */
public class MainCommand implements CommandExecutor, TabCompleter {

    /**
     * All collaborators are handed in once by the plugin at enable. The command keeps no
     * per-player state of its own between calls.
     */
    private final ItemEffectPlugin plugin;
    private final EffectService effectService;
    private final AttributeService attributeService;
    private final CooldownService cooldownService;
    private final SoundService soundService;
    private final ParticleService particleService;
    private final PDCStorage storage;
    private final PluginConfig config;

    /**
     * Feeds only tab completion. The dispatch in onCommand is a separate switch, so a new
     * subcommand has to be added in both places.
     */
    private static final List<String> SUBCOMMANDS = Arrays.asList(
            "cooldown", "effect", "attribute", "sound", "particle", "clear", "info", "reload"
    );

    public MainCommand(ItemEffectPlugin plugin, EffectService effectService, AttributeService attributeService,
                       CooldownService cooldownService, SoundService soundService, ParticleService particleService,
                       PDCStorage storage, PluginConfig config) {
        this.plugin = plugin;
        this.effectService = effectService;
        this.attributeService = attributeService;
        this.cooldownService = cooldownService;
        this.soundService = soundService;
        this.particleService = particleService;
        this.storage = storage;
        this.config = config;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern binds player for the rest of the method. Any other sender, such as the
        // console, gets a fixed plain message that is not looked up in the config.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Только игроки могут использовать эту команду.");
            return true;
        }

        // A bare /ief prints the usage list without any permission check.
        if (args.length == 0) {
            sendUsage(player);
            return true;
        }

        // Lowercasing makes subcommand names case-insensitive, so "Effect" and "EFFECT" reach the
        // same handler.
        String sub = args[0].toLowerCase();
        return switch (sub) {
            case "cooldown" -> handleCooldown(player, args);
            case "effect" -> handleEffect(player, args);
            case "attribute" -> handleAttribute(player, args);
            case "sound" -> handleSound(player, args);
            case "particle" -> handleParticle(player, args);
            case "clear" -> handleClear(player);
            case "info" -> handleInfo(player);
            case "reload" -> handleReload(player);
            default -> {
                MessageUtils.send(player, config, "&cНеизвестная команда. Введите /ief для помощи.");
                yield true;
            }
        };
    }

    private boolean handleCooldown(Player player, String[] args) {
        // The permission check comes before the argument check, so a player without it sees
        // no_permission even for malformed input.
        if (!player.hasPermission(config.getPermission("modify"))) {
            MessageUtils.sendMessage(player, config, "no_permission");
            return true;
        }

        // Only args[1] is read. Any extra arguments are ignored.
        if (args.length < 2) {
            MessageUtils.send(player, config, "&cИспользование: /ief cooldown <секунды>");
            return true;
        }

        ItemStack item = player.getInventory().getItemInMainHand();
        if (!ValidationUtils.isValidItem(item)) {
            MessageUtils.send(player, config, "&cВы должны держать предмет в руке.");
            return true;
        }

        // Any result of zero or below counts as invalid, so only a positive number of seconds
        // reaches storage.
        int seconds = ValidationUtils.parsePositiveInt(args[1]);
        if (seconds <= 0) {
            // The generic error message gets its error placeholder filled with a fixed text.
            MessageUtils.sendMessage(player, config, "error", "error", "Неверное число");
            return true;
        }

        // Cooldowns are written straight to storage here, while effects, attributes, sounds and
        // particles are set through their services.
        storage.setCooldownData(item, new CooldownData(seconds));
        MessageUtils.sendMessage(player, config, "cooldown_set", "seconds", String.valueOf(seconds));
        return true;
    }

    private boolean handleEffect(Player player, String[] args) {
        if (!player.hasPermission(config.getPermission("modify"))) {
            MessageUtils.sendMessage(player, config, "no_permission");
            return true;
        }

        // Needs both the effect name and the duration, for example /ief effect SPEED 10.
        if (args.length < 3) {
            MessageUtils.send(player, config, "&cИспользование: /ief effect <эффект> <секунды>");
            return true;
        }

        ItemStack item = player.getInventory().getItemInMainHand();
        if (!ValidationUtils.isValidItem(item)) {
            MessageUtils.send(player, config, "&cВы должны держать предмет в руке.");
            return true;
        }

        // Names are lowercased and resolve in the minecraft namespace unless one is typed, so the
        // uppercase names offered by tab completion, such as SPEED, resolve to minecraft:speed; a
        // name that is no valid key resolves to nothing.
        PotionEffectType effectType = Registry.EFFECT.match(args[1]);
        if (effectType == null) {
            MessageUtils.sendMessage(player, config, "invalid_effect", "effect", args[1]);
            return true;
        }

        int seconds = ValidationUtils.parsePositiveInt(args[2]);
        if (seconds <= 0) {
            MessageUtils.send(player, config, "&cНеверная длительность.");
            return true;
        }

        effectService.setEffect(item, effectType, seconds);
        // The reply echoes the typed name uppercased, not the resolved key. Typing minecraft:speed
        // therefore echoes MINECRAFT:SPEED.
        MessageUtils.sendMessage(player, config, "effect_set", "effect", args[1].toUpperCase(), "seconds", String.valueOf(seconds));
        return true;
    }

    private boolean handleAttribute(Player player, String[] args) {
        if (!player.hasPermission(config.getPermission("modify"))) {
            MessageUtils.sendMessage(player, config, "no_permission");
            return true;
        }

        if (args.length < 4) {
            MessageUtils.send(player, config, "&cИспользование: /ief attribute <атрибут> <значение> <секунды>");
            return true;
        }

        ItemStack item = player.getInventory().getItemInMainHand();
        if (!ValidationUtils.isValidItem(item)) {
            MessageUtils.send(player, config, "&cВы должны держать предмет в руке.");
            return true;
        }

        // Attribute names resolve by the same registry match rules as effect names, so
        // tab-completed uppercase names are accepted.
        Attribute attribute = Registry.ATTRIBUTE.match(args[1]);
        if (attribute == null) {
            MessageUtils.sendMessage(player, config, "invalid_attribute", "attribute", args[1]);
            return true;
        }

        // NaN is the only rejected result. Zero and negative values pass, so an attribute can be
        // lowered as well as raised.
        double value = ValidationUtils.parseDouble(args[2]);
        if (Double.isNaN(value)) {
            MessageUtils.send(player, config, "&cНеверное значение.");
            return true;
        }

        // The duration is checked after the value, so a bad value is reported first when both are
        // wrong.
        int seconds = ValidationUtils.parsePositiveInt(args[3]);
        if (seconds <= 0) {
            MessageUtils.send(player, config, "&cНеверная длительность.");
            return true;
        }

        attributeService.setAttribute(item, attribute, value, seconds);
        MessageUtils.sendMessage(player, config, "attribute_set", "attribute", args[1].toUpperCase(), "value", args[2], "seconds", String.valueOf(seconds));
        return true;
    }

    private boolean handleSound(Player player, String[] args) {
        if (!player.hasPermission(config.getPermission("modify"))) {
            MessageUtils.sendMessage(player, config, "no_permission");
            return true;
        }

        if (args.length < 4) {
            MessageUtils.send(player, config, "&cИспользование: /ief sound <звук> <громкость> <pitch>");
            return true;
        }

        ItemStack item = player.getInventory().getItemInMainHand();
        if (!ValidationUtils.isValidItem(item)) {
            MessageUtils.send(player, config, "&cВы должны держать предмет в руке.");
            return true;
        }

        // The sound registry is matched the same way. A name that is not a valid key gives null
        // and the invalid_sound message.
        Sound sound = Registry.SOUNDS.match(args[1]);
        if (sound == null) {
            MessageUtils.sendMessage(player, config, "invalid_sound", "sound", args[1]);
            return true;
        }

        // No range is enforced here. Any parsed float, including zero or a negative, is passed on
        // to the sound service.
        float volume = ValidationUtils.parseFloat(args[2]);
        if (Float.isNaN(volume)) {
            MessageUtils.send(player, config, "&cНеверная громкость.");
            return true;
        }

        // Pitch follows the same rule as volume: only a NaN parse result is rejected.
        float pitch = ValidationUtils.parseFloat(args[3]);
        if (Float.isNaN(pitch)) {
            MessageUtils.send(player, config, "&cНеверный pitch.");
            return true;
        }

        soundService.setSound(item, sound, volume, pitch);
        MessageUtils.sendMessage(player, config, "sound_set", "sound", args[1].toUpperCase(), "volume", args[2], "pitch", args[3]);
        return true;
    }

    private boolean handleParticle(Player player, String[] args) {
        if (!player.hasPermission(config.getPermission("modify"))) {
            MessageUtils.sendMessage(player, config, "no_permission");
            return true;
        }

        if (args.length < 3) {
            MessageUtils.send(player, config, "&cИспользование: /ief particle <частица> <количество>");
            return true;
        }

        ItemStack item = player.getInventory().getItemInMainHand();
        if (!ValidationUtils.isValidItem(item)) {
            MessageUtils.send(player, config, "&cВы должны держать предмет в руке.");
            return true;
        }

        // Particle types use the same registry lookup, so for example FLAME resolves to
        // minecraft:flame.
        Particle particle = Registry.PARTICLE_TYPE.match(args[1]);
        if (particle == null) {
            MessageUtils.sendMessage(player, config, "invalid_particle", "particle", args[1]);
            return true;
        }

        // The count must be positive. A result of zero or below is rejected with the invalid-count
        // text.
        int count = ValidationUtils.parsePositiveInt(args[2]);
        if (count <= 0) {
            MessageUtils.send(player, config, "&cНеверное количество.");
            return true;
        }

        particleService.setParticle(item, particle, count);
        MessageUtils.sendMessage(player, config, "particle_set", "particle", args[1].toUpperCase(), "count", String.valueOf(count));
        return true;
    }

    /**
     * Clear takes no arguments and needs the same permission as the setters.
     */
    private boolean handleClear(Player player) {
        if (!player.hasPermission(config.getPermission("modify"))) {
            MessageUtils.sendMessage(player, config, "no_permission");
            return true;
        }

        ItemStack item = player.getInventory().getItemInMainHand();
        if (!ValidationUtils.isValidItem(item)) {
            MessageUtils.send(player, config, "&cВы должны держать предмет в руке.");
            return true;
        }

        // Storage removes the item's stored data in one call, regardless of which kinds were set.
        storage.clearAllData(item);
        MessageUtils.sendMessage(player, config, "cleared");
        return true;
    }

    private boolean handleInfo(Player player) {
        // Info checks the use permission rather than modify, so viewing can be granted without
        // editing.
        if (!player.hasPermission(config.getPermission("use"))) {
            MessageUtils.sendMessage(player, config, "no_permission");
            return true;
        }

        ItemStack item = player.getInventory().getItemInMainHand();
        if (!ValidationUtils.isValidItem(item)) {
            MessageUtils.send(player, config, "&cВы должны держать предмет в руке.");
            return true;
        }

        // The header is always sent. An item with nothing stored shows only the header.
        MessageUtils.sendMessage(player, config, "info_header");

        // Each kind is checked on its own and printed in a fixed order: cooldown, effect,
        // attribute, sound, particle.
        if (storage.hasCooldownData(item)) {
            CooldownData cd = storage.getCooldownData(item);
            MessageUtils.sendMessage(player, config, "info_cooldown", "seconds", String.valueOf(cd.getSeconds()));
        }

        if (storage.hasEffectData(item)) {
            EffectData ed = storage.getEffectData(item);
            // getKey().getKey() drops the namespace and keeps the registry's lowercase form. Info
            // therefore shows speed, while the set reply showed SPEED.
            MessageUtils.sendMessage(player, config, "info_effect", "effect", ed.getEffect().getKey().getKey(), "seconds", String.valueOf(ed.getSeconds()));
        }

        if (storage.hasAttributeData(item)) {
            AttributeData ad = storage.getAttributeData(item);
            MessageUtils.sendMessage(player, config, "info_attribute", "attribute", ad.getAttribute().getKey().getKey(), "value", String.valueOf(ad.getValue()), "seconds", String.valueOf(ad.getSeconds()));
        }

        if (storage.hasSoundData(item)) {
            SoundData sd = storage.getSoundData(item);
            MessageUtils.sendMessage(player, config, "info_sound", "sound", sd.getSound().getKey().getKey(), "volume", String.valueOf(sd.getVolume()), "pitch", String.valueOf(sd.getPitch()));
        }

        if (storage.hasParticleData(item)) {
            ParticleData pd = storage.getParticleData(item);
            MessageUtils.sendMessage(player, config, "info_particle", "particle", pd.getParticle().getKey().getKey(), "count", String.valueOf(pd.getCount()));
        }

        return true;
    }

    /**
     * Only the configuration is reloaded. ProjectileHitListener is registered once in onEnable
     * based on the config, so reload neither adds nor removes it.
     */
    private boolean handleReload(Player player) {
        if (!player.hasPermission(config.getPermission("reload"))) {
            MessageUtils.sendMessage(player, config, "no_permission");
            return true;
        }

        config.reload();
        MessageUtils.sendMessage(player, config, "success");
        return true;
    }

    /**
     * Lists all eight subcommands, whatever permissions the player holds.
     */
    private void sendUsage(Player player) {
        MessageUtils.send(player, config, "&6Команды ItemEffect:");
        MessageUtils.send(player, config, "&7/ief cooldown <секунды>");
        MessageUtils.send(player, config, "&7/ief effect <эффект> <секунды>");
        MessageUtils.send(player, config, "&7/ief attribute <атрибут> <значение> <секунды>");
        MessageUtils.send(player, config, "&7/ief sound <звук> <громкость> <pitch>");
        MessageUtils.send(player, config, "&7/ief particle <частица> <количество>");
        MessageUtils.send(player, config, "&7/ief clear");
        MessageUtils.send(player, config, "&7/ief info");
        MessageUtils.send(player, config, "&7/ief reload");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders get no suggestions, matching onCommand, which rejects them.
        if (!(sender instanceof Player)) {
            return Collections.emptyList();
        }

        // While the first word is being typed, only subcommand names are suggested.
        if (args.length == 1) {
            return filterCompletions(SUBCOMMANDS, args[0]);
        } else if (args.length == 2) {
            // Only the four registry-backed subcommands complete their second argument. Numbers
            // and later arguments get no suggestions.
            return switch (args[0].toLowerCase()) {
                case "effect" -> filterCompletions(getEffectNames(), args[1]);
                case "attribute" -> filterCompletions(getAttributeNames(), args[1]);
                case "sound" -> filterCompletions(getSoundNames(), args[1]);
                case "particle" -> filterCompletions(getParticleNames(), args[1]);
                default -> Collections.emptyList();
            };
        }

        return Collections.emptyList();
    }

    /**
     * Case-insensitive prefix match. For example, partial "sp" keeps SPEED, and an empty partial
     * keeps every option. The stream's toList() returns an unmodifiable list.
     */
    private List<String> filterCompletions(List<String> options, String partial) {
        String lower = partial.toLowerCase();
        return options.stream()
                .filter(s -> s.toLowerCase().startsWith(lower))
                .toList();
    }

    /**
     * Rebuilt from the registry on every completion request. Each entry is the key without its
     * namespace, uppercased, for example SPEED.
     */
    private List<String> getEffectNames() {
        List<String> names = new ArrayList<>();
        for (PotionEffectType effect : Registry.EFFECT) {
            names.add(effect.getKey().getKey().toUpperCase());
        }
        return names;
    }

    /**
     * Same construction as effect names, for the attribute registry.
     */
    private List<String> getAttributeNames() {
        List<String> names = new ArrayList<>();
        for (Attribute attr : Registry.ATTRIBUTE) {
            names.add(attr.getKey().getKey().toUpperCase());
        }
        return names;
    }

    /**
     * The sound registry is large, so this list is rebuilt in full each time the second argument
     * of /ief sound is completed.
     */
    private List<String> getSoundNames() {
        List<String> names = new ArrayList<>();
        for (Sound sound : Registry.SOUNDS) {
            names.add(sound.getKey().getKey().toUpperCase());
        }
        return names;
    }

    /**
     * Same construction for particle types. Names match what Registry.PARTICLE_TYPE.match accepts
     * in handleParticle.
     */
    private List<String> getParticleNames() {
        List<String> names = new ArrayList<>();
        for (Particle particle : Registry.PARTICLE_TYPE) {
            names.add(particle.getKey().getKey().toUpperCase());
        }
        return names;
    }
}
