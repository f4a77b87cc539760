/*
 * Collects Bar records, each holding a start point and a volume, in a growing list.
 */
package com.ZalbeVan.data;

import java.util.ArrayList;

public class MyBarSet {
	private ArrayList<Bar> BarSet;
	
	public MyBarSet(){
		this.BarSet=new ArrayList<Bar>();
			
	}
	
	public void add(Bar newbar){
		
		this.BarSet.add(newbar);
	}
	
	public class Bar{
		private float startx;
		private float starty;
		private float volume;
		public Bar(float x,float y,float v){
			this.startx=x;
			this.starty=y;
			this.volume=v;
		}
	}
	
}
