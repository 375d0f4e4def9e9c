/*
 * An immutable value of a name, a data string, a path and two flags, ordered by name ignoring case
 * so lists of them sort alphabetically.
 */
package com.branorex.songs.downloader.filechooser;

public class Optionyy implements Comparable<Optionyy>{
	private String name;
	private String data;
	private String path;
	private boolean folder;
	private boolean parent;
	
	public Optionyy(String n,String d,String p,boolean folder,boolean parent)
	{
		name = n;
		data = d;
		path = p;
		this.folder = folder;
		this.parent = parent;
	}
	public String getName()
	{
		return name;
	}
	public String getData()
	{
		return data;
	}
	public String getPath()
	{
		return path;
	}
	/**
	 * Throws IllegalArgumentException when this name is null; a null name on the other object
	 * fails in toLowerCase instead.
	 */
	@Override
	public int compareTo(Optionyy o) {
		if(this.name != null)
			return this.name.toLowerCase().compareTo(o.getName().toLowerCase()); 
		else 
			throw new IllegalArgumentException();
	}
	public String toLowerCase() {
		return name.toLowerCase();
	}
	public boolean isFolder() {
		return folder;
	}
	public boolean isParent() {
		return parent;
	}

}
