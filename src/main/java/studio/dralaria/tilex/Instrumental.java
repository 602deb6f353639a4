/*
 * Plays one of three looping music tracks from the shared asset manager, and keeps the mute state
 * across track changes. set() must run before the other methods, because turnDown and switchMute
 * do nothing while no track is playing.
 */
package studio.dralaria.tilex;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Array;

public class Instrumental {

    //ASSETS
    private Music INSTRUMENTAL;
    private AssetManager MANAGER;
    private Array<String> INSTRUMENTAL_LIST;
    //CONTROL
    private final float VOLUME = 0.6f;
    private boolean PLAYING, MUTED;

    // CONSTRUCTOR
    Instrumental(AssetManager MANAGER) {
        this.MANAGER = MANAGER;
        INSTRUMENTAL_LIST = new Array<String>();
        INSTRUMENTAL_LIST.add("1_140");
        INSTRUMENTAL_LIST.add("2_140");
        INSTRUMENTAL_LIST.add("1_150");

        // CONTROL
        PLAYING = false;
        MUTED = false;
    }

    // SET THE INSTRUMENTAL
    float set() {
        // STOP PREVIOUS TRACK
        if(PLAYING) INSTRUMENTAL.stop();

        // PLAY A RANDOM TRACK
        String NAME = INSTRUMENTAL_LIST.random();
        // Track names must hold a three-digit tempo at characters 2 to 4: "1_150" yields "150", so
        // set() returns 150.
        INSTRUMENTAL = MANAGER.get
                ("instrumental/"+NAME+".ogg", Music.class);
        System.out.print("\nTRACK "+NAME+" - BPM: "+NAME.substring(2,5));
        INSTRUMENTAL.play();
        PLAYING = true;
        INSTRUMENTAL.setLooping(true);
        // A new track keeps the current mute state, and it undoes any earlier turnDown by going
        // back to the full VOLUME.
        INSTRUMENTAL.setVolume(MUTED ? 0 : VOLUME);
        // RETURN Beats Per Minute
        return Float.parseFloat(NAME.substring(2,5));
    }

    // LOWER THE VOLUME
    void turnDown() {
        if(PLAYING && !MUTED)
            INSTRUMENTAL.setVolume(VOLUME*0.5f);
    }

    // TURN ON/OFF THE INSTRUMENTAL
    void switchMute() {
        if(PLAYING) {
            if(!MUTED) INSTRUMENTAL.setVolume(0);
            else INSTRUMENTAL.setVolume(VOLUME);
            MUTED = !MUTED;
        }
    }
}
