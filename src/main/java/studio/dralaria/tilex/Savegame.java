package studio.dralaria.tilex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

class Savegame {

    // SAVE GAME OBJECT
    private Preferences SAVE;

    // CONSTRUCTOR
    Savegame() {SAVE = Gdx.app.getPreferences("SAVEGAME");}

    // GET HIGH SCORE
    int getHighScore() {return SAVE.getInteger("HISCORE", 0);}

    // SET HIGHSCORE
    public void setHighScore(int SCORE) {
        SAVE.putInteger("HISCORE", SCORE);
        // Without flush the new score is not written to storage.
        SAVE.flush();
    }
}
