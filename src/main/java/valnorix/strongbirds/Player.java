/*
 * Player sprite that moves only up and down. It cuts a horizontal sprite strip into animation
 * frames, speeds up in the direction given by the up flag, stays inside the game height and adds
 * to a score as time passes. update and draw run once per frame, and position and size use fields
 * inherited from GameObject.
 */
package valnorix.strongbirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Player extends GameObject {

    private Bitmap spritesheet;
    private int score;
    private boolean up;
    private boolean playing;
    private Animation animation = new Animation();
    private long startTime;
    private int speed=1;
    private int t=6;
    /**
     * True while the last movement was upward. A change of direction resets the speed.
     */
    boolean mudou;

    public Player(Bitmap res, int w, int h, int numFrames) {
        x = 100;
        y = 240;
        dy = 0;
        score = 0;
        height = h;
        width = w;

        Bitmap[] image = new Bitmap[numFrames];

        spritesheet = res;

        for (int i = 0; i < image.length; i++) {
            // Frame i is the w by h block that starts at i times w on the top row. The sheet must
            // therefore be at least numFrames times w wide and h high, or createBitmap throws.
            image[i] = Bitmap.createBitmap(spritesheet, i * width, 0, width, height);
        }

        animation.setFrames(image);
        animation.setDelay(70);
        startTime = System.nanoTime();
    }

    public void update() {
        // Milliseconds since startTime was last reset. A call after 15 ms adds one point. Past 100
        // ms it adds a second point and restarts the timer. With frames every 30 ms, the calls at
        // 30, 60 and 90 ms each add one and the call at 120 ms adds two.
        long elapsedTime = (System.nanoTime() - startTime) / 1000000;
        if (elapsedTime > 15) {
            score++;
        }
        if (elapsedTime > 100) {
            score++;
            startTime = System.nanoTime();
        }
        animation.update();
        // Speed rises by one per update, up to 20 pixels per step.
        if(speed<20){
            speed++;
        }

        if (up) {
            // This runs after the speed increase, so the first step in a new direction always
            // moves 2 pixels.
            if(!mudou) {
                mudou = true;
                speed = 2;
            }
            y -= speed;
        } else {
            if(mudou) {
                mudou = false;
                speed = 2;
            }
            y += speed;
        }
        // Keeps y within 0 to Game.HEIGHT - height. Hitting either edge sets the speed to 3.
        if (y > Game.HEIGHT - height) {
            y = Game.HEIGHT - height;
            speed=3;
        }
        if (y < 0) {
            y = 0;
            speed=3;
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(animation.getImage(),x,y,null);
    }

    public int getScore() {
        return score;
    }

    public boolean getPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing)
    {
        this.playing = playing;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getPlayerY(){
        return this.y;
    }

    public void setScore(int score){
        this.score= score;
    }

    /**
     * Restores only the start position. Score, speed and animation keep their current state.
     */
    public void Reset(){
        this.x=100;
        this.y=240;
    }

    /**
     * Replaces the sprite frames the same way the constructor does, and also restarts the scoring
     * timer.
     */
    public void setimage(Bitmap res, int w, int h, int numFrames){
        height = h;
        width = w;

        Bitmap[] image = new Bitmap[numFrames];

        spritesheet = res;

        for (int i = 0; i < image.length; i++) {
            image[i] = Bitmap.createBitmap(spritesheet, i * width, 0, width, height);
        }

        animation.setFrames(image);
        animation.setDelay(70);
        startTime = System.nanoTime();

    }
}
