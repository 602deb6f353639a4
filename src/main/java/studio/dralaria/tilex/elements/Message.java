/*
 * A banner that shows queued strings one at a time: each slides in from the right, holds for 1.5
 * seconds, slides out to the left, and then the next one is taken. When the queue runs empty, a
 * non-empty lastMessage slides in and stays. The waiting flag marks that no animation chain is
 * running. Only then do add and setLastMessage call next directly; otherwise the running chain's
 * final action calls next. reset slides the current text away to the right and restarts the queue
 * with an opening line.
 */
package studio.dralaria.tilex.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

// Moving message
public class Message extends Actor {
    private BitmapFont font;
    private float width;
    private Array<String> queue;
    private boolean waiting;
    private GlyphLayout layout;
    private float y;
    private String lastMessage;

    public Message(float y, float height, float width, BitmapFont font) {
        this.font = font;
        this.width = width;
        this.queue = new Array<String>();
        waiting = true;

        layout = new GlyphLayout();
        layout.setText(font, "", Color.WHITE, width, Align.center, true);

        // Height of the band below a five-tile column, halved. For example, width 480 and height
        // 800 give a tile side of floor(460*0.198) = 91, so (800 - 455 + 4)/2 = 174.5.
        this.y = (height - (float) Math.floor((width - 20) * 0.198f) * 5 + 4) / 2;
        // Centres the text in that band using h, the layout height measured for an empty string; h
        // is added back because the font draws downwards from y.
        this.y = (this.y - layout.height) / 2 + layout.height;
        setPosition(0, y);
        setZIndex(26);
        lastMessage = "";
    }

    // Reset Message, clear the queue and start again with "LET'S DO THIS!"
    public void reset() {
        // The current text first slides off to the right over 0.6 s; the cleanup action then runs
        // once.
        addAction(Actions.sequence(
                Actions.moveTo(width, y, 0.6f, Interpolation.pow3Out),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        queue.clear();
                        waiting = true;
                        lastMessage = "";
                        layout.setText(font, "", Color.WHITE, width, Align.center, true);
                        // waiting was just set, so this add starts the chain at once.
                        add("LET'S DO THIS!");
                        return true;
                    }
                }
        ));
    }

    // Control the text shown to screen
    private void next() {
        if (queue.size > 0) {
            // Takes the head of the queue and wraps it at the full width, centred.
            layout.setText(font, queue.get(0), Color.WHITE, width, Align.center, true);
            queue.removeIndex(0);
            // Jumps to the right edge so that animate slides it in to x = 0.
            setPosition(width, y);
            animate();
            waiting = false;
        } else if (queue.size == 0 && lastMessage.equals("")) {
            // Nothing left to show: marks the banner idle so the next add starts it.
            waiting = true;
        } else if (queue.size == 0 && !lastMessage.equals("")) {
            // The last message slides in and stays, with no exit or follow-up action; waiting
            // stays true, so a later add or setLastMessage starts straight away.
            layout.setText(font, lastMessage, Color.WHITE, width, Align.center, true);
            setPosition(width, y);
            addAction(Actions.moveTo(0, y, 0.6f, Interpolation.pow3In));
            waiting = true;
        }
    }

    // Animate entering and leaving of text
    private void animate() {
        // Each message takes 2.7 s; next is called only from the final action, so messages never
        // overlap.
        addAction(
                Actions.sequence(
                        Actions.moveTo(0, y, 0.6f, Interpolation.pow3In),
                        Actions.delay(1.5f),
                        Actions.moveTo(-width, y, 0.6f, Interpolation.pow3Out),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                next();
                                return true;
                            }
                        }
                )
        );
    }

    // Add message to queue
    public void add(String m) {
        queue.add(m);
        // If a chain is already running, its final action will pick this message up.
        if (waiting) next();
    }

    // Add message that would be shown after all texts are finished
    public void setLastMessage(String m) {
        this.lastMessage = m;
        if (waiting) next();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The actor's own colour is not used; the text is always white.
        batch.setColor(Color.WHITE);
        font.draw(batch, layout, getX(), getY());
    }
}
