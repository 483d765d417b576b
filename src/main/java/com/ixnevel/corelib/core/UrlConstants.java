/*
 * Holds three base host strings as public static fields that callers can reassign at run time.
 */
package com.ixnevel.corelib.core;

/**
 * Url Constant
 * 
 */
public abstract class UrlConstants {
	public static String webHost = "http://mobile-site.example";
    public static String apiHost = "http://service.example";
    public static String apiHost2 = "http://service2.example";

}
