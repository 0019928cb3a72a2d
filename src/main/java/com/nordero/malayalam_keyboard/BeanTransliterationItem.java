package com.nordero.malayalam_keyboard;

/**
 * Holds one transliteration entry: a keyword, its Malayalam text and an integer count, each
 * replaceable through its setter.
 */
public class BeanTransliterationItem  
{
	private String keyword;
	private String malayalam;
	/**
	 * Stored as given; nothing here keeps it non-negative or in step with the other fields.
	 */
	private int count;
	
	public BeanTransliterationItem(String keyword,String malayalam,int count)
	{
		this.keyword = keyword;
		this.malayalam = malayalam;
		this.count = count;
	}
	
	public String getKeyword()
	{
		return keyword;
	}
	
	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}
	
	public String getMalayalam()
	{
		return malayalam;
	}
	
	public void setMalayalam(String malayalam)
	{
		this.malayalam = malayalam;
	}
	
	public int getCount()
	{
		return count;
	}
	
	public void setCount(int count)
	{
		this.count = count;
	}

}
