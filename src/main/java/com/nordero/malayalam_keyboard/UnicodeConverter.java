/*
 * Converts text by table lookup and by moving certain characters. The constructor loads a table
 * from a tab-separated UTF-8 stream, keyed by the decimal codes of each key's characters in
 * reverse order, so that convertCharacters can grow a key while it walks the input backwards.
 * convertCharacters scans from the last character to the first and replaces the longest table
 * match that ends at each position. It then moves the codes listed in PRE_FIX_CHARS and
 * POST_PRE_FIX_CHARS in front of the character they follow. The output is built in reverse and
 * flipped once at the end, which is what puts the moved codes before their base.
 */
package com.nordero.malayalam_keyboard;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class UnicodeConverter {
	/**
	 * Column 0 is an input code and column 1 is the code that goes before the preceding character
	 * in the output; 337 is moved without change.
	 */
	private int[][] PRE_FIX_CHARS = {
		{ 3398, 354 },
		{ 3399, 355 },
		{ 3400, 356 },
		{ 337, 337 }
	};
	/**
	 * These input codes are split in two: column 1 goes before the preceding character, and
	 * convertCharacters adds a second code after it.
	 */
	private int[][] POST_PRE_FIX_CHARS = {
		{ 3402, 354 },
		{ 3403, 355 },
		{ 3404, 354 },
	};
	
	/**
	 * The key is the reversed decimal code string from getDecimalValues, and the value is the
	 * single output char.
	 */
	private Hashtable<String, Character> mapTable = new Hashtable<String, Character>();
		
	/**
	 * Any failure while reading is swallowed, so the table keeps whatever lines were loaded before
	 * it, possibly none.
	 */
	public UnicodeConverter(InputStream inputStream) {
        try{
        	fileread(inputStream);
        }catch (Exception e) {
		}
	}

	/**
	 * Joins the decimal char codes from the last char to the first with no separator, so "ab" (97,
	 * 98) gives "9897".
	 */
	private String getDecimalValues(String str){
		String result = "";
		try {
			for(int index = str.length() - 1; index >= 0; index--){
				char ch = str.charAt(index);
				int val = ch;
				result += val;
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	 private void fileread(InputStream inputStream){
		 // first line is skipped; each further line holds the characters (key) and a hex code (value), tab separated
			
	        try {
	        	BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				String line = "";
				line = br.readLine();
				while (true) {
					
					line = br.readLine();
					if(line == null){
						break;
					}
					StringTokenizer tokenizer = new StringTokenizer(line, "\t");
					// A line with fewer than two tab-separated tokens, or a value that isn't hex,
					// throws here and ends loading at that line.
					String key = tokenizer.nextToken();
					String value = tokenizer.nextToken();
					if(key != null && value != null){
						char ch = (char)Integer.parseInt(value, 16);
						mapTable.put(getDecimalValues(key), ch);
					}
				}
				
			} catch (Exception e) {
			}
			
		}
	
	private boolean isPreFixChar(int ch){
		for(int index =0; index < PRE_FIX_CHARS.length; index++){
			if(ch == PRE_FIX_CHARS[index][0]){
				return true;
			}
		}
		return false;
	}
	
	private char getPreFixCharMap(int ch){
		for(int index =0; index < PRE_FIX_CHARS.length; index++){
			if(ch == PRE_FIX_CHARS[index][0]){
				return (char)PRE_FIX_CHARS[index][1];
			}
		}
		return 0;
	}
	
	private boolean isPostPreFixChar(int ch){
		for(int index =0; index < POST_PRE_FIX_CHARS.length; index++){
			if(ch == POST_PRE_FIX_CHARS[index][0]){
				return true;
			}
		}
		return false;
	}
	
	private char getPreFixPart(int ch){
		for(int index =0; index < POST_PRE_FIX_CHARS.length; index++){
			if(ch == POST_PRE_FIX_CHARS[index][0]){
				return (char)POST_PRE_FIX_CHARS[index][1];
			}
		}
		return 0;
	}
	
	/**
	 * Scans every key in turn and returns true when some key starts with the given code string,
	 * meaning a longer match could still follow.
	 */
	private boolean isCombinationCharacterExist(String reverseString){
		Enumeration e = mapTable.keys();
	    while(e.hasMoreElements()){
	         String key = (String)e.nextElement();
	         if(key.startsWith(reverseString)){
	        	 return true;
	         }
	    }
	    
		return false;
	}
	
	public String convertCharacters(String input) {
		
        StringBuilder sb = new StringBuilder("");
        try{
        int count = input.length() - 1;
        String preFixString = "";
        for (count = input.length() - 1; count >= 0; count--) {
            char ch = input.charAt(count);
 	           // The current char's code followed by the previous one's, or "0" at the start. It
 	           // is only a prefix test, with an exact test for a one-char key, to decide whether
 	           // the longest-match scan below is worth running.
 	           String reverseString = "" + (int)ch + (count > 0 ? (int)input.charAt(count - 1) : 0);
            	// Proceeds when some key begins with the current and previous codes, or when the
            	// current char alone is a key.
            	if(isCombinationCharacterExist(reverseString) || mapTable.containsKey("" + (int)ch)){
            		
            		Character replacingCharacter;
            		String str = "";
            		Character mapCharacter = null;
            		int replaceReferenceIndex = count;
            		// Extends the key one char further back each step. Before any hit it keeps
            		// going through misses up to the start of input. After a hit it stops at the
            		// first miss that no key begins with, so the longest match wins.
            		for (int charCount = count; charCount >= 0; charCount--) {
            			str = str + (int)input.charAt(charCount);
            			replacingCharacter = mapTable.get(str);
            			if(replacingCharacter != null){
            				mapCharacter =  replacingCharacter;
            				replaceReferenceIndex = charCount;
            			}else if(mapCharacter != null && !isCombinationCharacterExist(str)){
            				break;
            			}
            		}
            		// On a hit, count moves to the first char of the match so that the outer loop
            		// resumes before it, and ch becomes the replacement, which still goes through
            		// the reordering below. For example, key "ab" is stored as "9897". At the 'b'
            		// of "xab", str grows to "98" and then hits at "9897". It grows to "9897120"
            		// and misses; if no key starts with that, the scan stops and count lands on
            		// 'a'.
            		if(mapCharacter != null){
            			ch = mapCharacter;
            			count = replaceReferenceIndex;
            		}
            	}
            switch(ch){
            case '\u0148':
            case '\u0150':
            	sb.append(ch); 
            	continue;
            default:
            	// A prefix char is held in preFixString instead of being appended. The next char
            	// processed, which is the one before it in the input, is appended first and the
            	// held string after it, so reversal puts the prefix in front.
            	if(isPreFixChar(ch)){
            		preFixString = "" + getPreFixCharMap(ch) + preFixString;
            		continue;
            	}else if(isPostPreFixChar(ch)){
            		preFixString = "" + getPreFixPart(ch) + preFixString; 
            		sb.append((char)(ch == '\u0D4C' ? 367 : 340)); 
            		continue;
            	} 
            }
            
            // Maps each listed code to its single replacement char; any other char passes through
            // unchanged.
            switch (ch) {
            case '\u0D02':
            	ch = '\u0170';
                break;
            	case '\u0D03': ch = '\u0171'; break;
            	case '\u0D3E': ch = '\u0154'; break;
            	case '\u0D3F': ch = '\u0155'; break;
            	case '\u0D40': ch = '\u0158'; break;
            	case '\u0D41': ch = '\u0159'; break;
            	case '\u0D42': ch = '\u015A'; break;
            	case '\u0D43': ch = '\u015B'; break;
            	case '\u0D4C': ch = '\u016F'; break;
            	case '\u0D57': ch = '\u016F'; break;
            	case '\u0D4D': ch = '\u0179'; break;
            	case '\u0d7a': ch = '\u00e4'; break;
            	case '\u0d7b': ch = '\u00ea'; break;
            	case '\u0d7c': ch = '\u00f6'; break;
            	case '\u0d7d': ch = '\u013e'; break;
            	case '\u0d7e': ch = '\u00fa'; break;
            	case '\u0d7f': ch = '\u2020'; break;
            		
			default:
				break;
            }
            sb.append(ch);
            // Flushes the held prefix codes right after the base char, which after reversal places
            // them before it.
            if(preFixString.length() != 0){
            	sb.append(preFixString);
            	preFixString = "";
            }
            
        }
        
        // Prefix codes still held when the start of the input is reached go at the very front of
        // the output.
        if(preFixString.length() != 0){
        	sb.append(preFixString);
        }
        } catch (Exception e) {
		}
        
        // A null input throws before anything is appended, so the result is empty; a failure
        // midway returns what was built so far, reversed.
        return sb.reverse().toString();
    }
}
