package com.nordero.malayalam_keyboard;

public class BeanAutoFillItem
{
	private String packageName;
	private String fieldId;
	private String value;
	
	public BeanAutoFillItem(String packageName, String fieldId, String value)
	{
		this.packageName = packageName;
		this.fieldId = fieldId;
		this.value = value;
	}
	
	public String getPackageName()
	{
		return packageName;
	}
	
	public String getFieldId()
	{
		return fieldId;
	}
	
	public String getValue()
	{
		return value;
	}

}
