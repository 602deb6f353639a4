/*
 * Draws a coloured progress bar while the asset manager loads one step per frame. When loading
 * finishes, it has the menu and level build their elements from the loaded assets and then
 * switches to the menu.
 */
package studio.dralaria.tilex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

class Loading extends Base {

    // ASSETS AND DISPLAY ELEMENTS
    private Texture BLANK;
    private float HEIGHT;
    private Batch BATCH;
    private Color COLOR;
    private Vector2 POSITION;

    //CONSTRUCTOR
    Loading(Main game) {
        super(game);
        BATCH = game.STAGE.getBatch();
        // A 1x1 white texture, tinted by the batch colour, is stretched into the bar, and the
        // pixmap is freed once uploaded.
        Pixmap PIXMAP = new Pixmap(1,1, Pixmap.Format.RGB888);
        PIXMAP.setColor(Color.WHITE);
        PIXMAP.fill();
        BLANK = new Texture(PIXMAP, true);
        PIXMAP.dispose();
    }

    // ON SCREEN EVENT
    @Override
    public void show() {
        // The index runs from 1 to 4, so the first colour is never picked.
        COLOR = game.COLOURS.get(MathUtils.random(1,4));
        POSITION =  new Vector2(game.SWIDTH*0.1f, game.SHEIGHT*0.48f);
        HEIGHT = game.SHEIGHT*0.04f;
    }

    // RENDER LOOP
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.16862f,
                0.16862f,
                0.16862f,
                1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // LOAD THE OTHER SCREENS
        if(game.MANAGER.update()) {
            game.MENUSCREEN.load();
            game.LEVELSCREEN.load();
            game.setScreen(game.MENUSCREEN);
            // Returning skips the drawing, because setScreen has already called hide, which
            // disposed BLANK.
            return;
        }

        BATCH.begin();
            BATCH.setColor(COLOR);
            // At 50% progress the bar spans 0.4 of the screen width, starting at x = 0.1 width.
            BATCH.draw(BLANK, POSITION.x, POSITION.y, game.SWIDTH*0.8f*game.MANAGER.getProgress(), HEIGHT);
        BATCH.end();
    }

    // ON SCREEN CHANGE
    @Override
    public void hide() {
        BLANK.dispose();
    }
}
