/*
 * Holds one set of lyric display colors (song, title and chorus font colors, a background color
 * and a default-background flag) and moves it to and from Settings. getPresets builds a fixed
 * table of named themes. fromSettingsIfCustom reads the current settings into a theme and compares
 * it with every preset through sameAs, which ignores the name. It returns the theme only when no
 * preset matches. saveTo writes a theme back into Settings, and toString formats its five values
 * through Settings.formatColor.
 */
package com.zallato.afm_cgs.util;

import android.graphics.Color;

import java.io.Serializable;

public class ColorTheme implements Serializable {

	/**
	 * Display name, set only by the name constructor; neither sameAs nor toString uses it, so two
	 * themes with different names can still compare equal.
	 */
	String name;
	
	/**
	 * Colors are packed ARGB ints as produced by Color.rgb, which always sets alpha to fully
	 * opaque.
	 */
	int songFontColor;
	int titleFontColor;
	int chorusFontColor;
	int backgroundColor;
	/**
	 * Part of the compared state: two themes with identical colors but different flags are not the
	 * same in sameAs.
	 */
	boolean backgroundIsDefault;
	
	/**
	 * Every color starts at zero and the flag at false until the caller assigns them, as
	 * getPresets does field by field.
	 */
	public ColorTheme(String name) {
		super();
		this.name = name;
	}
	
	/**
	 * Each field is read from the setting of the same name.
	 * saveTo writes back the same pairing, so both must change together or a theme no longer
	 * survives a round trip. The name stays null.
	 */
	public ColorTheme(Settings s) {
		super();
		
		songFontColor = s.getSongFontColor();
		titleFontColor = s.getTitleFontColor();
		chorusFontColor = s.getChorusFontColor();
		backgroundColor = s.getBackgroundColor();
		backgroundIsDefault = s.isBackgroundIsDefault();
	}
	
	/**
	 * Builds a new array of new theme objects on every call, so callers may change the returned
	 * themes without affecting later calls. The array has thirteen slots and each is filled below.
	 * Adding a preset needs a larger size and a new index, or a slot stays null and sameAs would
	 * throw on it inside fromSettingsIfCustom.
	 */
	public static ColorTheme[] getPresets() {
		ColorTheme[] presets = new ColorTheme[13];
		
		ColorTheme preset = new ColorTheme("AFM CGS");
		preset.backgroundColor = Color.rgb(200, 215, 223);
		preset.chorusFontColor = Color.rgb(120, 240, 240);
		// Only this first preset sets the default-background flag; every other preset sets it
		// false.
		preset.backgroundIsDefault = true;
		preset.songFontColor = Color.rgb(240, 240, 240);
		preset.titleFontColor = Color.rgb(240, 240, 40);
		presets[0] = preset;
		
		preset = new ColorTheme("Cool");
		preset.backgroundColor = Color.rgb(0, 0, 38);
		preset.chorusFontColor = Color.rgb(240, 240, 160);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(240, 240, 240);
		preset.titleFontColor = Color.rgb(240, 160, 0);
		presets[1] = preset;
		
		preset = new ColorTheme("Evening Sun");
		preset.backgroundColor = Color.rgb(38, 0, 0);
		preset.chorusFontColor = Color.rgb(240, 240, 160);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(240, 240, 240);
		preset.titleFontColor = Color.rgb(240, 160, 0);
		presets[2] = preset;
		
		preset = new ColorTheme("Fair");
		preset.backgroundColor = Color.rgb(0, 0, 80);
		preset.chorusFontColor = Color.rgb(240, 240, 160);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(240, 240, 40);
		preset.titleFontColor = Color.rgb(240, 240, 240);
		presets[3] = preset;
		
		preset = new ColorTheme("Faithy");
		preset.backgroundColor = Color.rgb(0, 0, 120);
		preset.chorusFontColor = Color.rgb(120, 240, 240);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(240, 240, 240);
		preset.titleFontColor = Color.rgb(240, 240, 40);
		presets[4] = preset;
		
		preset = new ColorTheme("Feminine");
		preset.backgroundColor = Color.rgb(230, 99, 179);
		preset.chorusFontColor = Color.rgb(120, 240, 240);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(240, 240, 240);
		preset.titleFontColor = Color.rgb(240, 240, 40);
		presets[5] = preset;
		
		preset = new ColorTheme("Home Land");
		preset.backgroundColor = Color.rgb(0, 38, 0);
		preset.chorusFontColor = Color.rgb(240, 240, 160);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(240, 240, 240);
		preset.titleFontColor = Color.rgb(240, 160, 0);
		presets[6] = preset;
		
		preset = new ColorTheme("Jeezy");
		preset.backgroundColor = Color.rgb(240, 240, 240);
		preset.chorusFontColor = Color.rgb(240, 40, 0);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(0, 0, 0);
		preset.titleFontColor = Color.rgb(48, 73, 215);
		presets[7] = preset;
		
		preset = new ColorTheme("Loud");
		preset.backgroundColor = Color.rgb(240, 120, 0);
		preset.chorusFontColor = Color.rgb(240, 240, 240);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(240, 240, 240);
		preset.titleFontColor = Color.rgb(240, 240, 40);
		presets[8] = preset;
		
		preset = new ColorTheme("No Comment");
		preset.backgroundColor = Color.rgb(151, 0, 0);
		preset.chorusFontColor = Color.rgb(121, 238, 245);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(240, 240, 240);
		preset.titleFontColor = Color.rgb(240, 240, 40);
		presets[9] = preset;
		
		preset = new ColorTheme("Sammy");
		preset.backgroundColor = Color.rgb(200, 216, 223);
		preset.chorusFontColor = Color.rgb(206, 160, 89);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(0, 0, 0);
		preset.titleFontColor = Color.rgb(48, 73, 215);
		presets[10] = preset;
		
		preset = new ColorTheme("Senior Citizen");
		preset.backgroundColor = Color.rgb(0, 0, 0);
		preset.chorusFontColor = Color.rgb(240, 240, 160);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(240, 240, 240);
		preset.titleFontColor = Color.rgb(240, 160, 0);
		presets[11] = preset;
		
		preset = new ColorTheme("Sound Engineer");
		preset.backgroundColor = Color.rgb(160, 240, 240);
		preset.chorusFontColor = Color.rgb(240, 80, 0);
		preset.backgroundIsDefault = false;
		preset.songFontColor = Color.rgb(0, 0, 0);
		preset.titleFontColor = Color.rgb(48, 73, 215);
		presets[12] = preset;
		
		return presets;
	}
	
	/**
	 * Returns null when the stored settings match any preset in all five compared values, and a
	 * nameless theme built from the settings otherwise. Example: settings holding the first
	 * preset's colors but with the flag false match no preset, because the only preset with that
	 * background has the flag set and the nearest other background differs in one channel, so the
	 * custom theme is returned.
	 */
	public static ColorTheme fromSettingsIfCustom(Settings s) {
		ColorTheme[] presets = getPresets();
		
		ColorTheme userTheme = new ColorTheme(s);
		for (ColorTheme ct : presets) {
			if (userTheme.sameAs(ct))
				return null;
		}
		
		// At this point, it is not preset, so use this theme
		return userTheme;
	}
	
	/**
	 * Writes all five values but never the name, so a theme reloaded through the Settings
	 * constructor comes back nameless.
	 */
	public void saveTo(Settings s) {
		s.setBackgroundColor(backgroundColor);
		s.setChorusFontColor(chorusFontColor);
		s.setBackgroundIsDefault(backgroundIsDefault);
		s.setSongFontColor(songFontColor);
		s.setTitleFontColor(titleFontColor);
	}
	
	/**
	 * Compares the five display values with == and ignores the name; once one value differs, the
	 * && chain keeps the result false. The argument must not be null.
	 */
	public boolean sameAs(ColorTheme theme) {
		boolean same = true;
		
		same = same && theme.songFontColor == this.songFontColor;
		same = same && theme.titleFontColor == this.titleFontColor;
		same = same && theme.chorusFontColor == this.chorusFontColor;
		same = same && theme.backgroundColor == this.backgroundColor;
		same = same && theme.backgroundIsDefault == this.backgroundIsDefault;
		
		return same;
	}
	
	@Override
	public String toString() {
		// Produces five semicolon-terminated fields in the order song, title, chorus, background,
		// flag; the flag prints as true or false.
		return String.format(
			"%s; %s; %s; %s; %s;",
			Settings.formatColor(songFontColor),
			Settings.formatColor(titleFontColor),
			Settings.formatColor(chorusFontColor),
			Settings.formatColor(backgroundColor),
			backgroundIsDefault
		);
	}
	
}
