/*
 * Holds speech-synthesis request parameters as a string map that starts with three defaults.
 * setParam accepts only whitelisted keys with values of 1 to 64 characters, while getConfig hands
 * out the live map, so writes through it skip these checks.
 */
package com.baidu.speechsynthesizer.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SpeechSynthesizerConfig
{
    private HashMap<String, String> config;
    Set<String> validKeys;
    
    public SpeechSynthesizerConfig()
    {
        config = new HashMap<String, String>();
        validKeys = new HashSet<String>();
    	
        validKeys.add("pdt");
        validKeys.add("lan");
        validKeys.add("cod");
        validKeys.add("spd");
        validKeys.add("pit");
        validKeys.add("vol");
        validKeys.add("aue");
        validKeys.add("rate");
        validKeys.add("per");
        validKeys.add("num");
        validKeys.add("en");
        validKeys.add("sty");
        validKeys.add("bcg");
        validKeys.add("ter");
        validKeys.add("puc");
        
        //set default config
        config.put("lan", "ZH");
        config.put("aue", "3");
        config.put("cod", "2");
    }
    
    // 返回0表示成功，1表示键无效，2表示值无效
    public int setParam(String key, String value)
    {
    	// Keys are checked first, so a call with both an unknown key and an empty value returns 1.
    	if (! isKeyValid(key))
    	{
    		return 1;
    	}
    	else if (! isValueValid(value))
    	{
    		return 2;
    	}
    	else
    	{
    		config.put(key, value);
    	}
    	
    	return 0;
    }
    
    public Map<String, String> getConfig()
    {
    	return config;
    }
    
    private boolean isKeyValid(String key)
    {
    	return validKeys.contains(key);
    }
    
    private boolean isValueValid(String value)
    {
    	// A null value throws NullPointerException here; a 65-character value returns false, so
    	// setParam returns 2.
    	return value.length() > 0 && value.length() <= 64;
    }
}
