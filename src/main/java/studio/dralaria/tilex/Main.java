/*
 * Sets up the whole game when the app starts. It measures the screen and creates the shared stage,
 * save data, asset manager and five-colour palette, then builds the three screens and queues every
 * image, atlas and track for loading. The assets aren't ready when the screens are built, so the
 * loading screen calls the menu and level load methods once the manager finishes. A font is made
 * at a size fitted to the screen, and dispose releases the shared objects, the screens and the
 * manager.
 */
package studio.dralaria.tilex;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class Main extends Game {

    // SYSTEM
    public Ad ADS;
    float SWIDTH, SHEIGHT, FONT_SIZE;
    Stage STAGE;
    BitmapFont FONT;

    // GLOBALS
    Array<Color> COLOURS;
    Savegame SAVEGAME;
    Instrumental INSTRUMENTAL;
    AssetManager MANAGER;

    // SCREENS
    Menu MENUSCREEN;
    Level LEVELSCREEN;
    Loading LOADINGSCREEN;

    // CONSTRUCTOR
    Main(Ad ADS) {this.ADS = ADS;}

    // GAME LOADING
    @Override
    public void create () {

        // GET SCREEN SIZE
        SWIDTH = Gdx.graphics.getWidth();
        SHEIGHT = Gdx.graphics.getHeight();
        // STAGE must exist before the loading screen is built, because its constructor takes this
        // stage's batch.
        STAGE = new Stage(new FillViewport(SWIDTH,SHEIGHT));

        // GLOBALS
        SAVEGAME = new Savegame();
        MANAGER = new AssetManager();
        COLOURS = new Array<Color>(true, 2);
        COLOURS.add(new Color(0.521568f,0,0.470588f,1));
        COLOURS.add(new Color(1,0.086274f,0.329411f,1));
        COLOURS.add(new Color(0.141176f,0.482352f,0.63492f,1));
        COLOURS.add(new Color(1,0.949019f,0.243137f,1));
        COLOURS.add(new Color(0.317647f, 0.788235f, 0.235294f, 1));

        // SCREEN CREATION
        MENUSCREEN = new Menu(this);
        // Level's constructor reads the high score, so SAVEGAME must already exist here.
        LEVELSCREEN = new Level(this);
        LOADINGSCREEN = new Loading(this);

        // ASSETS TO LOAD
        TextureLoader.TextureParameter TEXTURE_PARAMETERS = new TextureLoader.TextureParameter();
        TEXTURE_PARAMETERS.genMipMaps = true;
        TEXTURE_PARAMETERS.minFilter = Texture.TextureFilter.MipMapLinearNearest;
        TEXTURE_PARAMETERS.magFilter = Texture.TextureFilter.Nearest;
        MANAGER.load("images/fill.png", Texture.class, TEXTURE_PARAMETERS);
        MANAGER.load("images/line.png", Texture.class, TEXTURE_PARAMETERS);
        MANAGER.load("images/logo.png", Texture.class, TEXTURE_PARAMETERS);
        MANAGER.load("images/play.png", Texture.class, TEXTURE_PARAMETERS);
        MANAGER.load("images/special.atlas", TextureAtlas.class);
        MANAGER.load("images/settings.atlas", TextureAtlas.class);
        MANAGER.load("instrumental/1_140.ogg", Music.class);
        MANAGER.load("instrumental/2_140.ogg", Music.class);
        MANAGER.load("instrumental/1_150.ogg", Music.class);
        FreeTypeFontGenerator GEN = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Lato.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter PAR = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The size is the smaller of two bounds. For a 1080x1920 screen, (1920 - 1049) * 0.3 gives
        // 261 and 1080 / 9 gives 120, so 120 is used.
        PAR.size = Math.min((int)((SHEIGHT - ((float)Math.floor((SWIDTH-20)*0.198f*5))) * 0.5f * 0.6f),(int) Math.floor(SWIDTH / 9));
        FONT = GEN.generateFont(PAR);
        FONT_SIZE = PAR.size;
        GEN.dispose();

        // SETUP MUSIC CONTROLLER
        INSTRUMENTAL = new Instrumental(MANAGER);

        // CALL LOADING SCREEN
        setScreen(LOADINGSCREEN);
    }

    // DISPOSE OF ELEMENTS
    @Override
    public void dispose() {
        // DISPOSE GLOBAL ELEMENTS
        STAGE.dispose();
        FONT.dispose();

        // DISPOSE SCREENS
        MENUSCREEN.dispose();
        LEVELSCREEN.dispose();
        LOADINGSCREEN.dispose();
        // clear unloads every asset the manager holds before the manager itself is disposed.
        MANAGER.clear();
        MANAGER.dispose();
        System.gc();
    }
}
