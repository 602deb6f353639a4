package studio.dralaria.tilex;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Stage;

// SCREEN BASE: the game and its one shared stage
abstract class Base extends ScreenAdapter {
    final Main game;
    final Stage STAGE;

    Base(Main game) {
        this.game = game;
        STAGE = game.STAGE;
    }
}
