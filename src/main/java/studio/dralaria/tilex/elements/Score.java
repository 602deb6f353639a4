/*
 * Shows the score as a centred number near the top of the screen. Each frame, the shown value
 * counts up by one towards the value passed to setScore. init slides it in from the right, and
 * reset sets both values and the text to zero at once.
 */
package studio.dralaria.tilex.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class Score extends Actor {
    private int score;
    private int shownScore;
    private BitmapFont font;
    private float width;
    private GlyphLayout layout;
    private float y;

    public Score(float y, float height, float width, BitmapFont font) {
        score = 0;
        shownScore = 0;
        this.font = font;
        this.width = width;
        layout = new GlyphLayout();
        layout.setText(font, "" + score, Color.WHITE, width, Align.center, true);

        // Same band formula as the banner, but measured down from the top edge: with height 800
        // and band 174.5, y = 800 - (174.5 - h)/2, where h is the height of the text layout.
        this.y = (height - (float) Math.floor((width - 20) * 0.198f) * 5 + 4) / 2;
        this.y = height - (this.y - layout.height) / 2;
        setPosition(0, y);
        setZIndex(26);
    }

    public void init() {
        setPosition(width, y);
        addAction(Actions.moveTo(0, y, 1.0f, Interpolation.pow3In));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Counts one step per frame, so a jump of 50 takes 50 frames; if score is set lower, the
        // shown value stays until reset.
        if (shownScore < score) {
            shownScore++;
            layout.setText(font, "" + shownScore, Color.WHITE, width, Align.center, true);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(Color.WHITE);
        font.draw(batch, layout, getX(), getY());
    }

    public void setScore(int score) {
        // Only stores the target; act animates the shown number towards it.
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void reset() {
        score = 0;
        shownScore = 0;
        layout.setText(font, "0", Color.WHITE, width, Align.center, true);
    }
}
