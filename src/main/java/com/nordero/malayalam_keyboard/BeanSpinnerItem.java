package com.nordero.malayalam_keyboard;

public class BeanSpinnerItem
{
	private String spinnerText;
	private String value;
	
	public BeanSpinnerItem(String spinnerText, String value)
	{
		this.spinnerText = spinnerText;
		this.value = value;
	}
	
	public String getSpinnerText()
	{
		return spinnerText;
	}
	
	public void setSpinnerText(String spinnerText)
	{
		this.spinnerText = spinnerText;
	}
	
	public String getValue()
	{
		return value;
	}
	
	// ArrayAdapter shows this text in the spinner.
	@Override
	public String toString()
	{
		return spinnerText;
	}

}
