/*
 * Stores and reads per-item effect, attribute, cooldown, sound and particle settings in an item's
 * persistent data container under the itemeffect namespace. Each group has a has/get/set trio.
 * Setters write every key of their group into the item meta and then write the meta back. Getters
 * first check the group's marker key through hasData, then rebuild the model object from the
 * stored values. Registry-backed values are saved as the bare key path and resolved again against
 * the minecraft namespace on read, and clearAllData removes every key this class writes.
 */
package com.example.itemeffect.storage;

import com.example.itemeffect.model.AttributeData;
import com.example.itemeffect.model.CooldownData;
import com.example.itemeffect.model.EffectData;
import com.example.itemeffect.model.ParticleData;
import com.example.itemeffect.model.SoundData;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;

/**
 * Holds no per-instance state; every method works only on the ItemStack passed in, so one instance
 * can serve all callers.
 */
public class PDCStorage {
    /**
     * Namespace for every key below; changing it means values already written to existing items
     * are no longer found under the new keys.
     */
    private static final String NAMESPACE = "itemeffect";

    // 效果数据键
    private static final NamespacedKey EFFECT_TYPE_KEY = new NamespacedKey(NAMESPACE, "effect_type");
    /**
     * Written only together with EFFECT_TYPE_KEY, and getEffectData relies on that pairing because
     * it unboxes this value straight into an int once the type key is present.
     */
    private static final NamespacedKey EFFECT_SECONDS_KEY = new NamespacedKey(NAMESPACE, "effect_seconds");

    // 属性数据键
    private static final NamespacedKey ATTRIBUTE_KEY = new NamespacedKey(NAMESPACE, "attribute");
    /**
     * The attribute group is detected by this key alone; the value and duration keys are read
     * without their own presence check once it exists.
     */
    private static final NamespacedKey ATTRIBUTE_VALUE_KEY = new NamespacedKey(NAMESPACE, "attribute_value");
    private static final NamespacedKey ATTRIBUTE_SECONDS_KEY = new NamespacedKey(NAMESPACE, "attribute_seconds");

    // CD数据键
    private static final NamespacedKey COOLDOWN_SECONDS_KEY = new NamespacedKey(NAMESPACE, "cooldown_seconds");

    // 音效数据键
    private static final NamespacedKey SOUND_KEY = new NamespacedKey(NAMESPACE, "sound");
    /**
     * Volume and pitch are stored as FLOAT, and getSoundData reads them back with the same type.
     */
    private static final NamespacedKey SOUND_VOLUME_KEY = new NamespacedKey(NAMESPACE, "sound_volume");
    private static final NamespacedKey SOUND_PITCH_KEY = new NamespacedKey(NAMESPACE, "sound_pitch");

    // 粒子数据键
    private static final NamespacedKey PARTICLE_KEY = new NamespacedKey(NAMESPACE, "particle");
    private static final NamespacedKey PARTICLE_COUNT_KEY = new NamespacedKey(NAMESPACE, "particle_count");

    // 效果数据操作
    public boolean hasEffectData(ItemStack item) {
        // Presence of the effect type key alone marks the item as carrying effect data.
        return hasData(item, EFFECT_TYPE_KEY);
    }

    public EffectData getEffectData(ItemStack item) {
        // Returns null for null items, air, items without meta and items lacking the marker key,
        // so callers must handle a null result.
        if (!hasEffectData(item)) return null;

        PersistentDataContainer container = getItemContainer(item);
        String effectKey = container.get(EFFECT_TYPE_KEY, PersistentDataType.STRING);
        int seconds = container.get(EFFECT_SECONDS_KEY, PersistentDataType.INTEGER);

        // Only the key path was stored, so a stored "speed" becomes minecraft:speed here;
        // lowercasing accepts upper-case stored text, and any effect from another namespace is
        // looked up under minecraft instead.
        PotionEffectType effect = Registry.EFFECT.get(NamespacedKey.minecraft(effectKey.toLowerCase()));
        return new EffectData(effect, seconds);
    }

    public void setEffectData(ItemStack item, EffectData data) {
        // Null or air items are skipped silently rather than throwing, as are items without meta
        // below.
        if (item == null || item.getType() == Material.AIR) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        PersistentDataContainer container = meta.getPersistentDataContainer();
        // Keeps only the key path without its namespace, e.g. "speed" for minecraft:speed, which
        // is what the getter expects.
        container.set(EFFECT_TYPE_KEY, PersistentDataType.STRING, data.getEffect().getKey().getKey());
        container.set(EFFECT_SECONDS_KEY, PersistentDataType.INTEGER, data.getSeconds());

        // Container edits reach the item only once the meta is set back, so this call has to
        // follow all writes.
        item.setItemMeta(meta);
    }

    // 属性数据操作
    public boolean hasAttributeData(ItemStack item) {
        return hasData(item, ATTRIBUTE_KEY);
    }

    public AttributeData getAttributeData(ItemStack item) {
        // Same null contract as getEffectData: null when the item, its meta or the marker key is
        // missing.
        if (!hasAttributeData(item)) return null;

        PersistentDataContainer container = getItemContainer(item);
        String attributeKey = container.get(ATTRIBUTE_KEY, PersistentDataType.STRING);
        // Read as DOUBLE to match the type setAttributeData writes.
        double value = container.get(ATTRIBUTE_VALUE_KEY, PersistentDataType.DOUBLE);
        int seconds = container.get(ATTRIBUTE_SECONDS_KEY, PersistentDataType.INTEGER);

        // Same namespace-less round trip as effects, using the attribute registry.
        Attribute attribute = Registry.ATTRIBUTE.get(NamespacedKey.minecraft(attributeKey.toLowerCase()));
        return new AttributeData(attribute, value, seconds);
    }

    public void setAttributeData(ItemStack item, AttributeData data) {
        if (item == null || item.getType() == Material.AIR) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(ATTRIBUTE_KEY, PersistentDataType.STRING, data.getAttribute().getKey().getKey());
        container.set(ATTRIBUTE_VALUE_KEY, PersistentDataType.DOUBLE, data.getValue());
        container.set(ATTRIBUTE_SECONDS_KEY, PersistentDataType.INTEGER, data.getSeconds());

        item.setItemMeta(meta);
    }

    // 冷却时间数据操作
    public boolean hasCooldownData(ItemStack item) {
        // Cooldown has a single key, so it is both the marker and the value.
        return hasData(item, COOLDOWN_SECONDS_KEY);
    }

    public CooldownData getCooldownData(ItemStack item) {
        if (!hasCooldownData(item)) return null;

        PersistentDataContainer container = getItemContainer(item);
        // Unboxed directly; safe here because hasCooldownData just confirmed this very key exists.
        int seconds = container.get(COOLDOWN_SECONDS_KEY, PersistentDataType.INTEGER);

        return new CooldownData(seconds);
    }

    public void setCooldownData(ItemStack item, CooldownData data) {
        if (item == null || item.getType() == Material.AIR) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(COOLDOWN_SECONDS_KEY, PersistentDataType.INTEGER, data.getSeconds());

        item.setItemMeta(meta);
    }

    // 音效数据操作
    public boolean hasSoundData(ItemStack item) {
        return hasData(item, SOUND_KEY);
    }

    public SoundData getSoundData(ItemStack item) {
        if (!hasSoundData(item)) return null;

        PersistentDataContainer container = getItemContainer(item);
        String soundKey = container.get(SOUND_KEY, PersistentDataType.STRING);
        float volume = container.get(SOUND_VOLUME_KEY, PersistentDataType.FLOAT);
        float pitch = container.get(SOUND_PITCH_KEY, PersistentDataType.FLOAT);

        // Sounds follow the same key-path-plus-minecraft lookup, through Registry.SOUNDS.
        Sound sound = Registry.SOUNDS.get(NamespacedKey.minecraft(soundKey.toLowerCase()));
        return new SoundData(sound, volume, pitch);
    }

    public void setSoundData(ItemStack item, SoundData data) {
        if (item == null || item.getType() == Material.AIR) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(SOUND_KEY, PersistentDataType.STRING, data.getSound().getKey().getKey());
        container.set(SOUND_VOLUME_KEY, PersistentDataType.FLOAT, data.getVolume());
        container.set(SOUND_PITCH_KEY, PersistentDataType.FLOAT, data.getPitch());

        item.setItemMeta(meta);
    }

    // 粒子数据操作
    public boolean hasParticleData(ItemStack item) {
        return hasData(item, PARTICLE_KEY);
    }

    public ParticleData getParticleData(ItemStack item) {
        if (!hasParticleData(item)) return null;

        PersistentDataContainer container = getItemContainer(item);
        String particleKey = container.get(PARTICLE_KEY, PersistentDataType.STRING);
        // Count is read without its own presence check; setParticleData always writes it together
        // with PARTICLE_KEY.
        int count = container.get(PARTICLE_COUNT_KEY, PersistentDataType.INTEGER);

        // Particle types resolve through the particle registry the same way as the other
        // registry-backed values.
        Particle particle = Registry.PARTICLE_TYPE.get(NamespacedKey.minecraft(particleKey.toLowerCase()));
        return new ParticleData(particle, count);
    }

    public void setParticleData(ItemStack item, ParticleData data) {
        if (item == null || item.getType() == Material.AIR) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(PARTICLE_KEY, PersistentDataType.STRING, data.getParticle().getKey().getKey());
        container.set(PARTICLE_COUNT_KEY, PersistentDataType.INTEGER, data.getCount());

        item.setItemMeta(meta);
    }

    // 清除所有效果数据
    public void clearAllData(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        // Removes all eleven keys of all five groups, so items carrying only some groups are
        // cleared fully too.
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.remove(EFFECT_TYPE_KEY);
        container.remove(EFFECT_SECONDS_KEY);
        container.remove(ATTRIBUTE_KEY);
        container.remove(ATTRIBUTE_VALUE_KEY);
        container.remove(ATTRIBUTE_SECONDS_KEY);
        container.remove(COOLDOWN_SECONDS_KEY);
        container.remove(SOUND_KEY);
        container.remove(SOUND_VOLUME_KEY);
        container.remove(SOUND_PITCH_KEY);
        container.remove(PARTICLE_KEY);
        container.remove(PARTICLE_COUNT_KEY);

        // Without writing the meta back the removals would not reach the item.
        item.setItemMeta(meta);
    }

    // 辅助方法
    private boolean hasData(ItemStack item, NamespacedKey key) {
        // Every has method, and through it every getter, goes through this guard, which returns
        // false instead of throwing for null, air or meta-less items.
        if (item == null || item.getType() == Material.AIR) return false;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;

        PersistentDataContainer container = meta.getPersistentDataContainer();
        return container.has(key);
    }

    /**
     * The getters call this only after hasData has confirmed the item has meta, so they use its
     * result without a null check.
     */
    private PersistentDataContainer getItemContainer(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return meta != null ? meta.getPersistentDataContainer() : null;
    }
}
