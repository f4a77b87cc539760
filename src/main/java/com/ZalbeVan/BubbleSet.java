/*
 * Keeps a pool of allowed bubble type numbers and a first-in, first-out queue of shot bubbles,
 * each pairing a type number with an arbitrary object. randomBubble draws from the registered
 * types. The queue is read by index and consumed from the front with delShootBubble.
 */
package com.ZalbeVan;

import java.util.ArrayList;
import java.util.Random;

public class BubbleSet {

	
	private static final String TAG = "bubbletag";
	Random rdm = new Random();
	public class Bubble {
		public Object bubble;
		public int bubbletype;

		public Bubble(int bubbletype, Object bubble){
			this.bubbletype = bubbletype;
			this.bubble = bubble;
		}
	};
	
	public class BubbleType {
		public int bubbletype;
		
		public BubbleType(int btype){
			bubbletype  = btype;
		}
	};
	
	ArrayList<Bubble> bubbleFall = new ArrayList<Bubble>();
	ArrayList<Bubble> ShootBubbleList = new ArrayList<Bubble>();
	ArrayList<BubbleType> TypeList = new ArrayList<BubbleType>();
	
	public void addType(int btype){
		BubbleType tp = new BubbleType(btype);
		TypeList.add(tp);
	}

	/**
	 * Linear scan that stops at the first match, so duplicate registrations from addType do not
	 * change the answer.
	 */
	public boolean checkType(int tp) {
		BubbleType tps;
		boolean ans = false;
		int i;
		
		for(i=0; i < TypeList.size() ; i++){
			tps = TypeList.get(i);
			if(tps.bubbletype == tp){
				ans = true;
				break;
			}
		}
		return ans;
	}
	
	public void clearType(){
		TypeList.clear();
	}
	
	/**
	 * Returns 0 when no type is registered, otherwise a uniformly drawn entry; duplicates weigh
	 * the draw, e.g. types {1, 1, 2} give 1 two times in three.
	 */
	public int randomBubble(){
		BubbleType tp;
		int ans = 0;
		if(TypeList.size() > 0){
			tp = TypeList.get(rdm.nextInt(TypeList.size()));
			ans = tp.bubbletype;
		}
		return ans;
	}
	
	public void addShootBubble(int bubbletype, Object obj){
		Bubble ShootBubble = new Bubble(bubbletype, obj);
		ShootBubbleList.add(ShootBubble);
	}
	/**
	 * Index 0 is the oldest queued bubble; an out-of-range index throws IndexOutOfBoundsException.
	 */
	public Object getShootBubble(int i){
		Bubble bb = ShootBubbleList.get(i);
		return bb.bubble;
		} 
	public int getShootBubbleType(int i){
		Bubble bb = ShootBubbleList.get(i);
		return bb.bubbletype;	
	}
		
	/**
	 * Drops the oldest queued bubble; throws IndexOutOfBoundsException when the queue is empty.
	 */
	public void delShootBubble(){
		ShootBubbleList.remove(0);
	}
	public void clearShootBubble(){
		ShootBubbleList.clear();
	}
	public int getShootBubbleNumber(){
		return ShootBubbleList.size();
	}
	
}
