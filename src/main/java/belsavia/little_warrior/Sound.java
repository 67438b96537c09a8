/*
 * Keeps one MediaPlayer per sound id in a fixed array, built lazily from a resource id, and plays,
 * pauses, stops or releases them by that id. The start method checks the music flag for SOUND_OPEN
 * and the three BGM ids and makes those loop; every other id is checked against the effects flag.
 * The stop and stopAll methods prepare each player again after stopping it so a later start can
 * replay it, while releaseAll frees the players and empties their slots. The setLevel method
 * scales the device music stream volume.
 */
package belsavia.little_warrior;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class Sound {
	private Context context = null;
	boolean music;
    boolean effects;
    public static final int SOUND_AM = 0;
    public static final int SOUND_ATT_BQ = 1;
    public static final int SOUND_ATT_CASTLE = 2;
    public static final int SOUND_ATT_FS = 3;
    public static final int SOUND_ATT_GJ = 4;
    public static final int SOUND_ATT_HERO = 5;
    public static final int SOUND_ATT_LONG = 6;
    public static final int SOUND_ATT_MS = 7;
    public static final int SOUND_ATT_QS = 8;
    public static final int SOUND_BGM_AM = 9;
    public static final int SOUND_BGM_BOSS = 10;
    public static final int SOUND_BGM_PM = 11; 
    public static final int SOUND_DEAD = 12;
    public static final int SOUND_DEAD_CASTLE = 13;
    public static final int SOUND_DEAD_HERO = 14;
    public static final int SOUND_DEAD_LONG = 15;
    public static final int SOUND_ENERGY = 16;
    public static final int SOUND_FAIL = 17;
    public static final int SOUND_GOLD = 18;
    public static final int SOUND_JSZN = 19; 
    public static final int SOUND_OPEN = 20; 
    public static final int SOUND_OPENAM = 21;
    public static final int SOUND_OPENING_SOUND = 22; 
    public static final int SOUND_OPENPM = 23;
    public static final int SOUND_PM = 24; 
    public static final int SOUND_PBF = 25; 
    public static final int SOUND_PBS = 26; 
    public static final int SOUND_SKILL_BING = 27; 
    public static final int SOUND_SKILL_DI = 28; 
    public static final int SOUND_SKILL_HERO = 29;
    public static final int SOUND_SKILL_HUO = 30; 
    public static final int SOUND_SKILL_LEI = 31; 
    public static final int SOUND_SUCCESS = 32; 
    public static final int SOUND_SYSTIP = 33; 
    public static final int SOUND_ZSGH = 34; 
    public static final int SOUND_ZSPX = 35; 
    public static final int SOUND_ZSPY = 36; 
	
    /**
     * Indexed by the SOUND_ ids, so the constructor's maxlen must be at least 37 for all of ids 0
     * to 36 to have a slot.
     */
    MediaPlayer sound[] = null ;

    public int soundLevel = 0 ;
    
	public Sound( Context context , int maxlen , int soundlevel ){
		sound = new MediaPlayer [ maxlen ];
		this.context = context;
	}
    
	public void createSound( int soundid , int soundname ){
		// A slot that already holds a player keeps it, so calling again with the same id does not
		// build a second player.
		if ( sound[soundid] ==  null ){
			sound[soundid] = MediaPlayer.create(context, soundname); 
			System.out.println("soundid : " + soundid);
		}
		
	}
	
    public void start ( int soundid , boolean isM , boolean isS ){
    	// Ids outside the array are ignored quietly instead of throwing.
    	if( soundid < 0 || soundid >= sound.length )
    		return;
    	
    	// background music loops and depends on the music switch, everything else on the sound switch
    	if( soundid == SOUND_OPEN || soundid == SOUND_BGM_AM || soundid == SOUND_BGM_PM || soundid == SOUND_BGM_BOSS ){
    		if( !isM )
    			return; 
			if( sound[soundid] != null )
				sound[soundid].setLooping(true); 
    	}else if( !isS ){
    		return;
    	}
    	
    	// A slot that was never created or was released stays null, so nothing plays.
    	if( sound[soundid] != null )
    		sound[soundid].start();
    	
    	
    }
    
    public void  setLooping( int id ){
    	
    	// Has no null or range check, so the slot must already hold a player.
    	sound[id].setLooping(true);
    }
    
    public void paused( int soundid ){
    	if( sound[soundid] != null )
    		if( sound[soundid].isPlaying() ){
    			// No prepare is needed here, because a paused MediaPlayer resumes with start.
    			sound[soundid].pause();
    		}
    }
    
    public void stop( int soundid ){
    	if( soundid < 0 || soundid >= sound.length )
    		return;
    	if( sound[soundid] != null )
    		if( sound[soundid].isPlaying()  ){
    			sound[soundid].stop();
    			// A stopped MediaPlayer can't start again until it is prepared, so this keeps the
    			// slot ready for start.
    			prepare( soundid );
    		}
    }
    
    public void stopAll( int level ){
    	for( int i = 0; i < sound.length; i++ ){
    		if( sound[i] != null )
    			if( sound[i].isPlaying() ){
    				// Players that are not playing are left as they are.
    				sound[i].stop();
    				prepare( i );
    			}
    	}
    }
    
    private void prepare( int soundid ){
    	try {
    		sound[soundid].prepare();
    	} catch ( Exception e ) {
    		// A failed prepare is printed and swallowed, which leaves that player stopped and not
    		// ready to play.
    		e.printStackTrace();
    	}
    }
    
    public void releaseAll(){
    	for( int j = 0; j < sound.length; j++ ){
    		if( sound[j] != null ){
    			if( sound[j].isPlaying() )
    				sound[j].stop();
    			// The player is let go, and clearing the slot lets createSound build a new one for
    			// this id.
    			sound[j].release();
    			sound[j] = null ;
    		}
    	}
    }
    
    public void setLevel( int level ){
    	soundLevel = level;
    	
       AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
       int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
       // Integer math: level 5 with a stream maximum of 15 gives 75/10 = 7, and level 10 gives the
       // full maximum.
       mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,soundLevel*maxVolume/10, 0); 
    }
    
}
