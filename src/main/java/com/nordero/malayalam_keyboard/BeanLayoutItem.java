/*
 * Holds a layout name and type, set once in the constructor and read-only after, plus two strings
 * for the shift-off and shift-on character sets.
 */
package com.nordero.malayalam_keyboard;

public class BeanLayoutItem
{
	private String layoutName;
	private String layoutType;
	/**
	 * Both character-set fields stay null until their setters run, so readers must allow for null.
	 */
	private String charSetShiftOff;
	private String charSetShiftOn;
	
	public BeanLayoutItem(String layoutName, String layoutType)
	{
		this.layoutName = layoutName;
		this.layoutType = layoutType;
	}
	
	public String getLayoutName()
	{
		return layoutName;
	}
	
	public String getLayoutType()
	{
		return layoutType;
	}
	
	public String getCharSetShiftOff() {
		return charSetShiftOff;
	}

	public void setCharSetShiftOff(String charSetShiftOff) {
		this.charSetShiftOff = charSetShiftOff;
	}

	public String getCharSetShiftOn() {
		return charSetShiftOn;
	}


	public void setCharSetShiftOn(String charSetShiftOn) {
		this.charSetShiftOn = charSetShiftOn;
	}

}
