/*
 * Pairs two arbitrary objects in public fields, both assigned by its constructor.
 */
package com.ZalbeVan.data;

public class CheckSet {
	
	private static final String TAG = "zhangyi";          
	
	 public Object body1;
	 public Object body2;
	 
	 
	 public CheckSet(Object pbody1, Object pbody2){
		 body1=pbody1;
		 body2=pbody2;	   
	 }
}
