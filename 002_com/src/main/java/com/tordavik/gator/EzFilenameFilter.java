/*
 * Accepts a file name that starts with the pattern when the first constructor argument is true,
 * else one that ends with it; matching is case-sensitive and ignores the directory.
 */
package com.tordavik.gator;

import java.io.File;
import java.io.FilenameFilter;

/**
 * <h3>EzFilenameFilter</h3>
 * <p>File Name filter.
 * 
 * </p>
 *
 */
public class EzFilenameFilter implements FilenameFilter{
	private boolean isPrefix = true;
	private String pattern;
	public EzFilenameFilter( boolean b, String p ){
		isPrefix = b;
		pattern = p;
	}
	public boolean accept( File dir, String name ){
		if ( isPrefix ){
			return name.startsWith( pattern );
		}else{
			return name.endsWith( pattern );
		}
	}
}
