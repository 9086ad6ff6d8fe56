// Stand-in for Minecraft's Formatting (class_124): field_1076 is LIGHT_PURPLE, field_1067 is BOLD.
package net.minecraft;

/**
 * Only two constants here, unlike Minecraft's Formatting, so ordinals differ.
 */
public enum class_124 {
    field_1076,
    field_1067
}
