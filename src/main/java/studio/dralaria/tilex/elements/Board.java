package studio.dralaria.tilex.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.CumulativeDistribution;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Timer;

import studio.dralaria.tilex.Level;

/**
 * Class representing the game board and related calculations.
 */
public class Board {
    private int first;
    private int second;
    private int sequence;
    private int deads;
    private int step;
    private int actualStep;

    private float stageWidth;
    private float stageHeight;

    private Emission effect;
    private CumulativeDistribution<Integer> random;
    private ArrayMap<Integer, TextureAtlas.AtlasRegion> specialTextures;
    private Array<Color> colours;
    private Array<Integer> specials;
    private Array<String> mixes;
    private Array<Integer> tileColours;
    private Array<Integer> query;
    private Array<Integer> rowQuery;
    private Array<Integer> columnQuery;
    private Array<Tile> tiles;

    private Level level;

    private boolean interactable;
    public boolean SKULL;
    public boolean GAME_OVER;

    public Board(Level level, float stageWidth, float stageHeight, TextureAtlas specialAtlas, Array<Color> colours){
        this.stageWidth = stageWidth;
        this.stageHeight = stageHeight;
        this.level = level;
        this.GAME_OVER = false;

        // Each mix is read as 25 single digits, one per cell in index order.
        this.mixes = new Array<String>(new String[]{"1312022003213210223330323","1312022003212210011332201","1312320201023033003103213","1312323211023033320103023","1012321011033033232100103","1012321011020213010300130","2112302211301210203331220","2103300131323110102331101","2103300331320230110131011","2101132121332120011320021","2202332101231331232200311","2202332101212331203000100","2102330101120030313013232","2112332211130300211230200","3112313011021303021230300","3302302230013122310031220","3302302231013102312331223","3303301311031202122330313","3303303320012232031330200","0302001223203133020012012","0302010313232033101012332","0302010203233223102012202","0302310322230103123212313"});
        this.tiles = new Array<Tile>(true,25);
        this.tileColours = new Array<Integer>(true,25);
        this.specials = new Array<Integer>(true,25);
        this.colours = colours;
        // Keys are special ids: 0 plain, 1 skull, 2 multiply, 3 tripwire, 10-14 the clearing
        // specials, each mapped to the atlas region named the same.
        this.specialTextures = new ArrayMap<Integer, TextureAtlas.AtlasRegion>();
        this.specialTextures.put(0,specialAtlas.findRegion("0"));
        this.specialTextures.put(1,specialAtlas.findRegion("1"));
        this.specialTextures.put(2,specialAtlas.findRegion("2"));
        this.specialTextures.put(3,specialAtlas.findRegion("3"));
        this.specialTextures.put(10,specialAtlas.findRegion("10"));
        this.specialTextures.put(11,specialAtlas.findRegion("11"));
        this.specialTextures.put(12,specialAtlas.findRegion("12"));
        this.specialTextures.put(13,specialAtlas.findRegion("13"));
        this.specialTextures.put(14,specialAtlas.findRegion("14"));

        this.query = new Array<Integer>();
        this.columnQuery = new Array<Integer>();
        this.rowQuery = new Array<Integer>();
        this.step = 0;
        this.actualStep = 0;
        this.sequence = 0;
        this.random = new CumulativeDistribution<Integer>();
        this.initializeSpecials();
    }

    /**
     * Initializes the board.
     * @param stage Current stage. Used when creating new tiles.
     * @param tileImage Tile image for new tiles.
     * @param backImage Back image for new tiles.
     * @param beat Beat value passed to new tiles and the effect.
     */
    public void init(Stage stage, Texture tileImage, Texture backImage, float beat){
        this.first = -1;
        this.second = -1;
        String mix = this.mixes.random();
        boolean hasTiles = false;

        // A second init reuses the 25 tiles and the effect already on the stage instead of adding
        // new actors.
        if(this.tiles.size > 0) hasTiles = true;

        for(int i = 0; i < 25; ++i){
            // Mix digits 0-3 give colours 1-4; colour 0 is kept for skulls, so colours needs at
            // least five entries.
            int colour = Integer.parseInt(mix.substring(i, i + 1)) + 1;
            Tile tile;

            if(!hasTiles){
                tile  = new Tile(tileImage, backImage, this.specialTextures.get(0),this.stageWidth, this.stageHeight, beat, 0, this);
                stage.addActor(tile);
                this.tiles.add(tile);
                this.tileColours.add(colour);
            }else{
                tile = this.tiles.get(i);
                tile.reset(i, this.colours.get(colour), 0, this.specialTextures.get(0),false);
                this.tileColours.set(i,colour);
            }
            tile.init(i % 5, i / 5,this.colours.get(colour));
        }

        if(!hasTiles){
            // Example: stageWidth 520 gives floor(500 * 0.198) = 99.
            this.effect  = new Emission(beat, (float)Math.floor((this.stageWidth-20) * 0.198f),this.stageWidth, this.stageHeight);
            stage.addActor(this.effect);
        }

        this.setInteractable(true);
        this.GAME_OVER = false;
        // Reset after the tiles so a restarted game begins at step 0 with empty queues.
        this.step = 0;
        this.actualStep = 0;
        this.sequence = 0;
        this.query.clear();
        this.rowQuery.clear();
        this.columnQuery.clear();
        this.specials.clear();
    }

    /**
     * Main play loop.
     * Acts as a state machine.
     * 0: Standing by. Ready for user input and new queries.
     * 1: Swapping tiles. A switch is perfomed and any potential queries are collected.
     * 2: Processing tile query. Check if any specials were added to the query.
     * 3: Clearing query.
     * 4: Applying gravity.
     * 5: Reset board.
     * 6: Quick query. Fires when queries are found after board reset.
     * 99: Specials processing. Added to query.
     */
    public void beat(){
        for(int i = 0; i < 25; ++i){
            Tile tile = this.tiles.get(i);
            if(tile.isVisible()){
                tile.beat();
            }
        }

        // A step runs only on the beat where step changes, so each transition executes once and
        // the board advances at most one step per beat. 99 is the exception: processSpecials
        // handles one special per call and leaves step at 99 while more remain, so it has to
        // repeat.
        if(this.step != this.actualStep || this.step == 99){
            this.actualStep = this.step;
            switch(this.step){
                case 1:
                this.swap();
                break;
                case 2: // Process query. Add if any specials were found.
                this.processQuery();
                break;
                case 3: // Clear query.
                this.clearQuery();
                break;
                case 4: // Apply gravity.
                this.applyGravity();
                break;
                case 5: // Reset board.
                this.resetBoard();
                break;
                case 6: // Quick process query. Add if any specials were found.
                this.processQuery();
                break;
                case 99: // Process specials.
                this.processSpecials();
                break;
            }
        }
    }

    /**
     * Clears input, checks if possible moves remain.
     * Checks if the game ended.
     */
    private void getReady(){
        this.setInteractable(true);
        this.step = 0;
        this.sequence = 0;

        if(!this.GAME_OVER && !this.isPossibleMove()){
            this.level.MESSENGER.add("NO MOVES!");
            this.setInteractable(false);
            // With no moves left the whole board is queued and cleared after 0.8 s, and all 25
            // cells are refilled. sequence is 0 here, so that clear scores 25 times any
            // multiplier.
            this.addToQuery(new Array<Integer>(new Integer[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24}));
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // step is 0 at this point, so setting 3 is a change and beat runs clearQuery.
                    step = 3;
                }
            }, 0.8f);
        }
        if(this.GAME_OVER){
            this.setInteractable(false);
            this.level.endGame();
            this.closeBoard();
        }
    }

    /**
     * Swaps two tiles in the board.
     */
    private void swap(){
        // Actors move before the arrays swap, while get(second) still returns the second tile.
        this.tiles.get(this.second).moveToIndex(this.first);
        this.tiles.get(this.first).moveToIndex(this.second);
        this.tiles.swap(this.first, this.second);
        this.tileColours.swap(this.first, this.second);
        Vector2 firstPos = this.getPositionFromIndex(this.first);
        Vector2 secondPos = this.getPositionFromIndex(this.second);
        // Each tile's y goes to the row query and x to the column query, matching checkRow,
        // which scans y*5 to y*5+4, and checkColumn, which scans x, x+5 up to x+20.
        this.addToRowQuery((int)firstPos.y);
        this.addToRowQuery((int)secondPos.y);
        this.addToColumnQuery((int)firstPos.x);
        this.addToColumnQuery((int)secondPos.x);
        this.step = 2;
    }

    /**
     * Set the current board as (inter)active.
     * @param interactable Set use input as active or inactive.
     */
    private void setInteractable(boolean interactable){
        this.interactable = interactable;
    }

    /**
     * Re-adds collected tiles into the board.
     */
    private void resetBoard(){
        // Repleneash the board.
        int emptyCount = 0;
        int skullIndex = -1;

        // deads counts tiles cleared since the last refill, which equals the empty cells found
        // below, so the skull always lands on one of them. At most one skull is placed per refill,
        // however many tripwires were cleared.
        if(this.SKULL){
            skullIndex = MathUtils.random(1, this.deads);
        }
        for(int i = 0; i < 25; ++i){
            if(this.tileColours.get(i).equals(-1)){
                ++emptyCount;
                int special = this.random.value();
                int colour = MathUtils.random(1,4);

                // Skull: special 1 with colour 0. Special 1 is not in the random distribution, so
                // this is its only source.
                if(emptyCount == skullIndex){
                    special = 1;
                    colour = 0;
                    this.SKULL = false;
                }
                this.tiles.get(i).reset(i, this.colours.get(colour), special, this.specialTextures.get(special),true);
                this.tileColours.set(i,colour);

                Vector2 pos = this.getPositionFromIndex(i);
                this.addToColumnQuery((int)pos.x);
                this.addToRowQuery((int)pos.y);
            }

        }
        this.deads = 0;
        this.step = 6;
    }

    /**
     * Collects potential tiles to move.
     * @param index Index of the selected tile.
     */
    void addTileToMove(int index){
        // Only colours 1-4 can be picked; skulls (0) and empty cells (-1) are ignored. Nothing
        // requires the two picks to be adjacent.
        if(this.tileColours.get(index) > 0){
            if(this.first == -1){
                this.first = index;
                this.tiles.get(index).select();
            }else if(this.first == index){
                this.first = -1;
                this.tiles.get(index).unselect();
            }else if(this.second == -1){
                this.second = index;
                this.tiles.get(index).select();
            }

            // Input stays off from here until getReady, and the swap runs on the next beat.
            if(this.first != -1 && this.second != -1){
                this.setInteractable(false);
                this.step = 1;
            }
        }
    }

    /**
     * Verify tile row for possible move pair.
     * @param row Index of tile row.
     */
    private void checkRow(int row){
        Array<Integer> matches = new Array<Integer>(5);
        // Any run of three in five cells covers the middle cell, so only the pairs at positions
        // 1-2 and 2-3 are tried as an anchor. If neither matches, index ends on position 4 and the
        // scans below find fewer than three. Example: colours 3,1,1,1,2 anchor at 2; the backward
        // scan adds 1 and the forward scan adds 3, giving three matches.
        int o = 2;
        int index = row * 5 + o;

        while(!this.tileColours.get(index).equals(this.tileColours.get(index - 1))){
            ++o;
            index = row * 5 + o;
            if(o >= 4) break;
        }

        matches.add(index);

        for(int i = 1; i < 3; ++i){
            if(index - i >= 0){
                // The bound stops the run from wrapping into the previous block of five indices.
                if(this.tileColours.get(index - (i - 1)).equals(this.tileColours.get(index - i)) && index - i >= row * 5){
                    matches.add(index - i);
                }else{
                    break;
                }
            }
        }
        for(int i = 1; i < 3; ++i){
            if(index + i < 25){
                // The bound stops the run from wrapping into the next block of five indices.
                if(this.tileColours.get(i - 1 + index).equals(this.tileColours.get(index + i)) && index + i < (row + 1) * 5){
                    matches.add(index + i);
                }else{
                    break;
                }
            }
        }
        if(matches.size >= 3){
            // Every entry of a run has the same colour, so checking one is enough; three skulls
            // (colour 0) in line end the game.
            if(this.tileColours.get(matches.get(1)) == 0 && !this.GAME_OVER){
                this.GAME_OVER = true;
                this.level.MESSENGER.add("GAME OVER!");
            }
            this.addToQuery(matches);
        }
    }

    /**
     * Verify tile column for possible move pair.
     * @param column Index of tile column.
     */
    private void checkColumn(int column){
        Array<Integer> matches = new Array<Integer>(5);
        int o = 2;
        // Same anchor search as checkRow, stepping by 5 through the cells that share index % 5,
        // starting from the middle cell column + 10.
        int index = column + 10;
        while(!this.tileColours.get(index).equals(this.tileColours.get(index - 5))){
            ++o;
            index = o * 5 + column;
            if(o >= 4) break;
        }

        matches.add(index);

        for(int i = 1; i < 3; ++i){
            if(index - i * 5 >= 0){
                if(this.tileColours.get(index - (i - 1) * 5).equals(this.tileColours.get(index - i * 5))){
                    matches.add(index - i * 5);
                }else{
                    break;
                }
            }
        }
        for(int i = 1; i < 3; ++i){
            if(index + i * 5 < 25){
                if(this.tileColours.get(index + (i - 1) * 5).equals(this.tileColours.get(index + i * 5))){
                    matches.add(index + i * 5);
                }else{
                    break;
                }
            }
        }
        if(matches.size >= 3){
            if(this.tileColours.get(matches.get(1)) == 0 && !this.GAME_OVER){
                this.GAME_OVER = true;
                this.level.MESSENGER.add("GAME OVER!");
            }
            this.addToQuery(matches);
        }
    }

    /**
     * Process found matches.
     * @param matches List of matches
     */
    private void addToQuery(Array<Integer> matches){
        for(int j = 0; j < matches.size; ++j){
            int index = matches.get(j);
            // Prevent duplicates.
            if(!this.query.contains(index,true)){
                // Prevent disabled tiles (-1)
                if(this.tileColours.get(index) != -1){
                    this.query.add(index);

                    Tile tile = this.tiles.get(index);

                    // Only specials 10 and up act on other tiles; 2 and 3 take effect when their
                    // own tile is cleared.
                    if(tile.special >= 10){
                        this.specials.add(index);
                    }
                    tile.select();
                }
            }
        }
    }

    /**
     * Add the row to the query buffer.
     * @param index Row index.
     */
    private void addToRowQuery(int index){
        if(!this.rowQuery.contains(index,true)){
            this.rowQuery.add(index);
        }
    }
    /**
     * Add the column to the query buffer.
     * @param index Column index.
     */
    private void addToColumnQuery(int index){
        if(!this.columnQuery.contains(index,true)){
            this.columnQuery.add(index);
        }
    }

    /**
     * Process search queries for possible moves.
     */
    private void processQuery(){
        for(int i = 0; i < this.rowQuery.size; ++i){
            this.checkRow(this.rowQuery.get(i));
        }
        for(int i = 0; i < this.columnQuery.size; ++i){
            this.checkColumn(this.columnQuery.get(i));
        }

        // Once GAME_OVER is set the queued tiles are never cleared.
        if(this.query.size > 0 && !this.GAME_OVER){
            if(this.specials.size > 0){
                this.step = 99;
            }else{
                this.step = 3;
            }
        }else{
            // No match, so swapping again puts both tiles back; first and second must still be set
            // when it runs. swap sets step to 2, so getReady has to run afterwards to return the
            // board to step 0.
            if(this.first > -1){
                this.swap();
                this.tiles.get(this.first).unselect();
                this.first = -1;
            }
            if(this.second > -1){
                this.tiles.get(this.second).unselect();
                this.second = -1;
            }
            this.getReady();
        }
    }
    /**
     * Check if any special was added to the query.
     */
    private void processSpecials(){
        int index = this.specials.get(0);
        Vector2 pos = this.getPositionFromIndex(index);
        Array<Integer> matches;
        int special = this.tiles.get(index).special;
        switch(special){
            case 14: // Whole row.
                matches = new Array<Integer>(true,5);
                matches.add((int)(pos.y * 5));
                matches.add((int)(pos.y * 5) + 1);
                matches.add((int)(pos.y * 5) + 2);
                matches.add((int)(pos.y * 5) + 3);
                matches.add((int)(pos.y * 5) + 4);
                this.addToQuery(matches);

                this.effect.init(this.specialTextures.get(special),pos);
            break;
            case 12: // Whole column.
                matches = new Array<Integer>(true,5);
                matches.add((int)pos.x);
                matches.add((int)pos.x + 5);
                matches.add((int)pos.x + 10);
                matches.add((int)pos.x + 15);
                matches.add((int)pos.x + 20);
                this.addToQuery(matches);

                this.effect.init(this.specialTextures.get(special),pos);
            break;
            case 11: // Surrounding tiles.
                matches = new Array<Integer>(true,8);
                // Each neighbour is bounds-checked, so a corner gets three and an edge tile five,
                // with no index wrapping across rows.
                if(pos.x - 1 >= 0) matches.add(this.getIndexFromPosition(pos.x - 1, pos.y));
                if(pos.x + 1 <= 4) matches.add(this.getIndexFromPosition(pos.x + 1, pos.y));
                if(pos.y - 1 >= 0) matches.add(this.getIndexFromPosition(pos.x, pos.y - 1));
                if(pos.y + 1 <= 4) matches.add(this.getIndexFromPosition(pos.x, pos.y + 1));
                // Diagonals
                if(pos.x - 1 >= 0 && pos.y - 1 >= 0) matches.add(this.getIndexFromPosition(pos.x - 1, pos.y - 1));
                if(pos.x + 1 <= 4 && pos.y + 1 <= 4) matches.add(this.getIndexFromPosition(pos.x + 1, pos.y + 1));
                if(pos.x + 1 <= 4 && pos.y - 1 >= 0) matches.add(this.getIndexFromPosition(pos.x + 1, pos.y - 1));
                if(pos.x - 1 >= 0 && pos.y + 1 <= 4) matches.add(this.getIndexFromPosition(pos.x - 1, pos.y + 1));
                this.addToQuery(matches);

                this.effect.init(this.specialTextures.get(special),pos);
            break;
            case 10: // First skull tile not yet queried.

                // Scans in index order and adds at most one skull; if none is left only the effect
                // plays.
                for(int i = 0; i < 25; ++i){
                    if(this.tileColours.get(i).equals(0) && !this.query.contains(i,true)){
                        this.addToQuery(new Array<Integer>(new Integer[]{i}));
                        break;
                    }
                }
                this.effect.init(this.specialTextures.get(special),pos);
            break;
            // Every tile is queued, so other specials are redundant. The list is emptied and this
            // index re-added so removeIndex(0) below leaves it empty and moves on to step 3
            // instead of running on an empty list.
            case 13: // Full board.
                this.addToQuery(new Array<Integer>(new Integer[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24}));
                this.specials.clear();
                this.specials.add(index);
                this.effect.init(this.specialTextures.get(special),pos);
            break;
        }
        // Specials reached while handling this one, such as a row hitting another special, stay in
        // the list and run on later beats, one per beat.
        this.specials.removeIndex(0);

        if(this.specials.size == 0){
            this.step = 3;
        }
    }

    /**
     * Clear any found tiles from the board.
     */
    private void clearQuery(){
        // Schedule to die.
        if(this.first > -1 && !this.query.contains(first,true)) this.tiles.get(this.first).unselect();
        if(this.second > -1 && !this.query.contains(second,true)) this.tiles.get(this.second).unselect();
        this.first = -1;
        this.second = -1;
        ++this.sequence;
        int score = 0;
        int multiplier = 1;
        for(int i = 0; i < this.query.size; ++i){
            int index = this.query.get(i);
            Tile tile = this.tiles.get(index);
            tile.select();
            tile.die();
            ++this.deads;
            this.tileColours.set(index,-1);

            int special = tile.special;

            switch(special){
                case 2:
                // Each multiply tile doubles again: two give x4.
                multiplier *= 2;
                break;
                case 3:
                this.SKULL = true;
                break;
            }
            ++score;
        }
        // sequence counts clears since the last getReady, so later clears in a chain score more.
        // Example: the second clear of 4 tiles holding one multiply tile scores 2 * 4 * 2 = 16.
        this.level.addScore(this.sequence * score * multiplier);
        this.query.clear();
        this.rowQuery.clear();
        this.columnQuery.clear();
        this.step = 4;
    }

    /**
     * Make dead cells fall down.
     */
    private void applyGravity(){
        // Gravity pulls toward index 0: each tile drops to a lower y through empty (-1) cells.
        // Scanning upward from y = 1 settles lower tiles first, so tiles above land on them.
        // Example: tile 17 with 12 and 7 empty and 2 filled gets o = 2 and moves to 7.
        for(int index = 5; index < 25; ++index){
            if(this.tileColours.get(index) > -1){
                int o = 0;

                while(this.tileColours.get(index - (o + 1) * 5) == -1){
                    ++o;
                    if(index - (o + 1) * 5 < 0) break;
                }

                int newIndex = index - o * 5;

                if(index != newIndex){
                    this.tiles.get(index).fall(newIndex);

                    // Swapping both arrays keeps tiles and tileColours aligned and pushes the
                    // empty cells to the top rows, where resetBoard refills them.
                    this.tiles.swap(index, newIndex);
                    this.tileColours.swap(index, newIndex);

                    Vector2 pos = this.getPositionFromIndex(newIndex);

                    this.addToColumnQuery((int)pos.x);
                    this.addToRowQuery((int)pos.y);
                }
            }
        }
        this.step = 5;
    }

    /**
     * From a board index, get the current position (row and column) of a cell.
     * @param index Index of tile.
     * @return Vector2 representing the in-game position of a tile.
     */
    private Vector2 getPositionFromIndex(int index){
        // x = index % 5, y = index / 5; for example 17 gives (2, 3).
        return new Vector2(index % 5,index/5);
    }

    /**
     * Get the board index from a position.
     * @param x Horizontal position.
     * @param y Vertical position.
     * @return Resulting index.
     */
    private int getIndexFromPosition(float x, float y){
        // Inverse of getPositionFromIndex: (2, 3) gives 17.
        return (int)(5.0f * y + x);
    }

    /**
     * Check if the board is (inter)active.
     * @return <b>true</b> if the board accepts input, <b>false</b> otherwise.
     */
    boolean isInteractable(){
        return this.interactable;
    }

    /**
     * Init the probability of each special.
     */
    private void initializeSpecials(){
        // Weights total 1.5457 and are normalised, so a refilled tile is plain about 90.6% of the
        // time and a full-board special about 0.2%.
        this.random.add(0, 1.4f);                // Nothing
        this.random.add(2, 0.03f);               // Multiply.
        this.random.add(3,  0.015f);             // Tripwire.
        this.random.add(10,  0.0175f);           // Skull clearer.
        this.random.add(11,  0.02f);             // Surrounding tiles.
        this.random.add(12,  0.03f);             // Column.
        this.random.add(13,  0.0032f);           // Full board.
        this.random.add(14,  0.03f);             // Row.

        this.random.generateNormalized();
    }

    /**
     * Look for possible moves.
     * @return true if there are possible moves, false otherwise.
     */
    private boolean isPossibleMove(){
        for(int y = 0; y < 5; ++y){
            // Horizontal test.
            for(int x = 1; x < 5; ++x){
                // A move exists when two neighbours share a colour, a cell beyond either end of
                // the pair is not a skull, and at least three tiles of that colour exist, since
                // any tile can be swapped into that end cell. Colour 0 is excluded, so skull pairs
                // never count. Two tiles of a colour around a cell that is not a skull count too,
                // as a third tile can be swapped into that gap.
                int color = this.tileColours.get(y * 5 + x);
                if(color > 0){
                    if(x > 1 && this.tileColours.get(y * 5 + x).equals(this.tileColours.get(y * 5 + x - 2)) && !this.tileColours.get(y * 5 + x - 1).equals(0) && this.countColorMatches(color) > 2){
                        return true;
                    }
                    if(this.tileColours.get(y * 5 + x).equals(this.tileColours.get(y * 5 + x - 1))){
                        if(((x - 2 > -1 && !this.tileColours.get(y * 5 + x - 2).equals(0)) || (x + 1 < 5 && !this.tileColours.get(y * 5 + x + 1).equals(0)))){
                            if(this.countColorMatches(color) > 2){
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Vertical test.
        for(int x = 0; x < 5; ++x){
            for(int y = 1; y < 5; ++y){
                int color = this.tileColours.get(y * 5 + x);
                if(color > 0){
                    if(y > 1 && this.tileColours.get(y * 5 + x).equals(this.tileColours.get((y - 2) * 5 + x)) && !this.tileColours.get((y - 1) * 5 + x).equals(0) && this.countColorMatches(color) > 2){
                        return true;
                    }
                    if(this.tileColours.get(y * 5 + x).equals(this.tileColours.get((y - 1) * 5 + x))){
                        if((y - 2 > -1 && !this.tileColours.get((y - 2) * 5 + x).equals(0)) || (y + 1 < 5 && !this.tileColours.get((y + 1) * 5 + x).equals(0))){
                            if(this.countColorMatches(color) > 2){
                                return true;
                            }
                        }
                    }
                }
            }

        }
        return false;
    }
    /**
     * Count the tiles of the given colour on the board.
     */
    private int countColorMatches(int color){
        int matches = 0;
        for(int i = 0; i < 25; ++i){
            if(this.tileColours.get(i).equals(color)){
                ++matches;
            }
        }
        return matches;
    }

    /**
     * End the game and display results.
     */
    private void closeBoard(){
        System.out.print("\n");
        for(int i = 0; i < 25; ++i){
            Tile tile = this.tiles.get(i);
                // Tiles die at 1.8 s and the end screen shows at 2.6 s, after them.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        tile.die();
                    }
                }, 1.8f);
        }
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                level.displayEnd();
            }
        }, 2.6f);
    }

    /**
     * Set the current beat.
     * @param beat Beat value.
     */
    public void updateBeat(float beat){
        // init must have run first, since it creates the tiles and the effect.
        for(int i = 0; i < 25; ++i){
            this.tiles.get(i).setBeat(beat);
        }
        this.effect.setBeat(beat);
    }
}
