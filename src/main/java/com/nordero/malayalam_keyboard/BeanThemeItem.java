package com.nordero.malayalam_keyboard;

import android.graphics.Bitmap;

/**
 * Pairs a Bitmap with two colour strings, one for character keys and one for control keys. All
 * three are set in the constructor and can be replaced through setters. The bitmap reference is
 * stored as passed, not copied.
 */
public class BeanThemeItem
{
	private Bitmap image;
	/**
	 * Package-private, unlike image, so classes in this package can also read the colours
	 * directly.
	 */
	String characterKeyColor;
	String controlKeyColor;
	
	public BeanThemeItem(Bitmap image, String characterKeyColor, String controlKeyColor)
	{
		this.image = image;
		this.characterKeyColor = characterKeyColor;
		this.controlKeyColor = controlKeyColor;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getCharacterKeyColor() {
		return characterKeyColor;
	}

	public void setCharacterKeyColor(String characterKeyColor) {
		this.characterKeyColor = characterKeyColor;
	}

	public String getControlKeyColor() {
		return controlKeyColor;
	}

	public void setControlKeyColor(String controlKeyColor) {
		this.controlKeyColor = controlKeyColor;
	}
}
