// Stand-in for Xaero's Minimap's radar colours; settings store a colour as its ordinal.
package xaero.hud.minimap.radar.color;

public enum RadarColor {
    WHITE, RED, GREEN, BLUE, YELLOW, PURPLE
}
