package com.example.itemeffect.utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class ValidationUtils {

    private ValidationUtils() {
    }

    public static boolean isValidItem(ItemStack item) {
        // An empty hand may come as null or as AIR; both count as no item.
        return item != null && item.getType() != Material.AIR;
    }

    /**
     * Returns the number as typed, so callers refuse zero and negatives; text that is not a whole
     * number gives -1.
     */
    public static int parsePositiveInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // -1 falls among the values callers refuse anyway, so one check also covers bad text.
            return -1;
        }
    }

    /**
     * NaN marks text that is not a number.
     */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }
}
