/*
 * Loads the game's sound effects into a SoundPool and plays them at a level based on the music
 * stream's volume. The constructor creates the pool and reads the current music volume before
 * loading the effects. This order is needed because loadSfx uses soundPool, and playSound uses
 * soundIds. Callers pass one of the index fields to playSound, which maps it through soundIds to
 * the pool's sound ID. soundon turns playback off without unloading anything.
 */
package com.ZalbeVan.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ZalbeVan.R;

/**
 * Wraps one SoundPool whose effects are looked up through soundIds by the public index fields, which
 * must stay below TotalSound.
 */
public class SoundActivity {
	
	private Context mContext;
	public SoundPool soundPool;
	public int streamVolume=2;
	public boolean soundon=true;
	private AudioManager mgr;
	public int[] soundIds;
	//////////////////////////////////////////////////////
	public int noSound=0;                  //没有声音，表示保留位置
	public int sBubbleShoot=1;             //泡泡发射
	public int sBomBShoot=2;               //炸弹发射
	public int sCrashBoard=3;              //泡泡碰壁
	public int sCrashBubble=4;             //泡泡降落
	public int sBombSound=5;               //炸弹爆炸
	public int sBubbleDestroy1=6;          //消除泡泡一
	public int sBubbleDestroy2=7;          //消除泡泡二
	public int sBubbleDestroy3=8;          //消除泡泡三
	public int sBubbleDestroy4=9;          //消除泡泡四
	public int sWinSound=10;               //关卡通过
	public int sLoseSound=11;              //关卡失败
	public int sBubblePrepare=12;          //泡泡准备发射
 	public int sStart=13;                  //ok
 	public int sMove=14;                  //压缩移动音效
 	public int sMoveone=15;
 	public int sFiremove=16;
 	/**
 	 * Length of soundIds; passing an index at or above it to playSound throws
 	 * ArrayIndexOutOfBoundsException.
 	 */
 	private int TotalSound=17;
 	/////////////////////////////////////////////////////
	public SoundActivity(Context pContext)
	{
		mContext=pContext;
		initSounds();
		loadSfx();		
	}
	public void initSounds(){
			// At most 15 effects can play at once on the music stream; the third argument is the
			// sample-rate converter quality.
			soundPool=new SoundPool(15,AudioManager.STREAM_MUSIC,100);
			mgr=(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// Replaces the field's default of 2 with the device's current music volume.
			streamVolume=mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		
	}
	public void setVolume(float pVolume)
	{
		// pVolume is a percentage of the stream maximum, truncated: with a maximum of 15 and
		// pVolume 50, 15*50/100 = 7.5 becomes 7.
		int MaxV=mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int newVolume=(int)(MaxV*pVolume/100);
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
		// sStart is played as a confirmation of the new level.
		playSound(sStart,0);
		
	}
	public void loadSfx()
	{

		soundIds=new int[TotalSound];
		// SoundPool.load returns an ID at once while decoding goes on in the background; the ID is
		// stored under its index so playSound can look it up.
		soundIds[sBomBShoot]= soundPool.load(mContext, R.raw.bomb, 1);
		soundIds[sBombSound]= soundPool.load(mContext, R.raw.bombpre, 1);
		soundIds[sBubbleDestroy1]= soundPool.load(mContext, R.raw.move1, 1);
		soundIds[sBubbleDestroy2]= soundPool.load(mContext, R.raw.move2, 1);
		soundIds[sBubbleDestroy3]= soundPool.load(mContext, R.raw.move3, 1);
		soundIds[sBubbleDestroy4]= soundPool.load(mContext, R.raw.move4, 1);
		soundIds[sBubblePrepare]= soundPool.load(mContext, R.raw.bubbleprepare, 1);
		soundIds[sBubbleShoot]= soundPool.load(mContext, R.raw.bubbleshoot, 1);
		soundIds[sCrashBoard]= soundPool.load(mContext, R.raw.crashboard, 1);
		soundIds[sCrashBubble]= soundPool.load(mContext, R.raw.crashbubble, 1);
		soundIds[sLoseSound]= soundPool.load(mContext, R.raw.level_failed, 1);
		soundIds[sMove]= soundPool.load(mContext, R.raw.compressmove, 1);
		soundIds[sStart]= soundPool.load(mContext, R.raw.ok, 1);
		soundIds[sWinSound]= soundPool.load(mContext, R.raw.level_cleared, 1);
		soundIds[sMoveone]= soundPool.load(mContext, R.raw.move0, 1);
		soundIds[sFiremove]=soundPool.load(mContext, R.raw.firemove, 1);

	}
	public void playSound(int sound, int uLoop)
	{
		if(soundon)
		{
			// Both channels get streamVolume/3 using integer division, so 7 gives 2; uLoop is
			// SoundPool's loop count, where 0 plays once and -1 loops forever.
			soundPool.play(soundIds[sound], streamVolume/3,streamVolume/3, 1, uLoop, 1.0f);
		
		}
			
	}
	
	public void releaseSource()
	{
		
	}
}
