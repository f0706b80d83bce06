package com.evveza.ad.partner.base.theme;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import app.ad.banner.theme.ThemeStyle;
import app.ad.banner.themefull.ThemeStyleFull;

/**
 * The ad colours for each reader skin theme (0 default .. 5 coloured paper, 6 night), keyed by the
 * theme number the ad views' updateTheme receives. An unknown theme has no entry.
 */
public class ReadThemeMacro {

    /** Paper colour per theme; theme 6 is night. */
    private static final int[] PAPER = {
            0xFFFFFFFF, 0xFFF5EBD7, 0xFFE3EDCD, 0xFFDCE8F0, 0xFFF6E3E3, 0xFFEFE6D0, 0xFF1C1C1C};

    public static final Map<Integer, ThemeStyleFull> colorThemes = new HashMap<>();
    public static final Map<Integer, ThemeStyleFull> translucentThemes = new HashMap<>();
    public static final Map<Integer, ThemeStyle> buttonThemes = new HashMap<>();

    static {
        // The bound is PAPER.length, so every paper colour gets an entry in all three maps; theme
        // 6 is the last.
        for (int theme = 0; theme < PAPER.length; theme++) {
            boolean night = theme == 6;
            int paper = PAPER[theme];
            int title = night ? 0xFF8A8A8A : 0xFF222222;
            int desc = night ? 0xFF6A6A6A : 0xFF666666;
            int info = night ? 0xFF5A5A5A : 0xFF999999;
            int inner = night ? 0xFF262626 : blend(paper);
            colorThemes.put(theme, new ThemeStyleFull(paper, inner, title, desc, Color.WHITE, info, info, night ? 0.6f : 1f));
            // Masking with 0xCCFFFFFF keeps the RGB and sets alpha to 0xCC (204 of 255, about
            // 80%), so the page shows through.
            translucentThemes.put(theme, new ThemeStyleFull(paper & 0xCCFFFFFF, inner & 0xCCFFFFFF, title, desc, Color.WHITE, info, info, 0.8f));
            buttonThemes.put(theme, new ThemeStyle(inner, info, title, desc, 0, 0));
        }
    }

    /** A slightly darker shade of the paper for the ad's inner card. */
    private static int blend(int paper) {
        // Each channel is scaled to 94% with integer truncation: 0xF5 (245) becomes 230 (0xE6).
        // Color.rgb returns an opaque colour.
        int r = Color.red(paper) * 94 / 100, g = Color.green(paper) * 94 / 100, b = Color.blue(paper) * 94 / 100;
        return Color.rgb(r, g, b);
    }
}
