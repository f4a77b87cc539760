/*
 * Holds four float settings behind getters and setters. The public static MAX fields give each
 * setting's full-scale value, which ControlBar uses to map settings to and from a 0-100 slider
 * position.
 */
package com.ZalbeVan.data;

public class Config {
	public Config(float sound,float diff,float freq,float damp){
		Sound=sound;
		Diff=diff;
		Freq=freq;
		Damp=damp;
	}
	public static float MAXSOUND=100;
	public static float MAXDIFF=100;
	public static float MAXFREQ=50;
	public static float MAXDAMP=1;
	
	private float Sound,Diff,Freq,Damp;
	
	public float getSound(){
		return Sound;
	}
	public float getDiff(){
		return Diff;
	}
	public float getFreq(){
		return Freq;
	}
	public float getDamp(){
		return Damp;
	}
	
	public void setSound(float a){
		Sound=a;
	}
	public void setDiff(float a){
		Diff=a;
	}
	public void setFreq(float a){
		Freq=a;
	}
	public void setDamp(float a){
		Damp=a;
	}
}
