/*
 * Title screen that shows the logo, a play icon and the top score. Its elements are built in load
 * once the assets finish loading, and the top score passed in is the one read at that moment. Each
 * show adds them to the stage again because hide clears it. Render uses Stage's no-argument act,
 * which takes the frame delta capped at 1/30 second. startHide tells each element to goAway, and
 * goToLevel switches to the level screen.
 */
package studio.dralaria.tilex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

import studio.dralaria.tilex.menu.Icon;
import studio.dralaria.tilex.menu.Logo;
import studio.dralaria.tilex.menu.Top;

// MENU SCREEN
public class Menu extends Base {
    // ELEMENTS
    private Logo LOGO;
    private Icon ICON;
    private Top TOP;

    Menu(Main game) {
        super(game);
    }

    // LOAD ELEMENTS
    void load() {
        // LOAD LOGO AND ICON
        LOGO = new Logo(
                game.SWIDTH*0.5f,
                game.SHEIGHT*0.5f+game.SWIDTH*0.3f,
                game.SWIDTH*0.6f,
                game.MANAGER.get("images/logo.png", Texture.class));
        ICON = new Icon(
                game.SWIDTH*0.5f,
                game.SHEIGHT*0.5f-game.SWIDTH*0.225f,
                game.SWIDTH*0.4f,
                game.COLOURS.get(1),
                game.MANAGER.get("images/play.png", Texture.class),
                this);
        // LOAD TOP SCORE
        TOP = new Top(
                game.FONT_SIZE+15,
                game.SWIDTH,
                game.FONT,
                game.SAVEGAME.getHighScore(),
                game.COLOURS.get(1));
    }

    // ON SCREEN
    @Override
    public void show() {
        // The actors are added again on every show because hide clears the stage.
        Gdx.input.setInputProcessor(STAGE);
        STAGE.addActor(ICON);
        STAGE.addActor(LOGO);
        STAGE.addActor(TOP);
        ICON.init(game.SWIDTH);
        LOGO.init(game.SWIDTH);
        TOP.init();
    }

    // RENDER LOOP
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.16862f, 0.16862f, 0.16862f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // STAGE EVENTS
        STAGE.act();
        STAGE.draw();
    }

    // CALL ELEMENTS TO FADE
    public void startHide() {
        LOGO.goAway();
        ICON.goAway();
        TOP.goAway();
    }

    // GO TO LEVEL
    public void goToLevel() {game.setScreen(game.LEVELSCREEN);}

    // OFF SCREEN
    @Override public void hide() {STAGE.clear();}
    @Override public void dispose() {}
}
