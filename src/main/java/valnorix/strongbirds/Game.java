/*
 * Runs a side-scrolling game on a SurfaceView. A separate thread calls update and then draw at
 * about 30 frames a second, while touch, back and lifecycle callbacks on the UI thread change the
 * flags it reads. update moves the background, the player and pairs of top and bottom brick
 * borders. It also tightens the spacing and raises the speed as the score grows, and it tracks
 * estado from ready to playing to injured. A first hit starts a timed injured window, and a second
 * hit inside that window ends the game. The game then fetches the p == 49 record and, two seconds
 * later, hands off to the name or records screen.
 */
package valnorix.strongbirds;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Game extends AppCompatActivity implements Runnable {

    private SurfaceView surface;
    private SurfaceHolder holder;
    private Thread thread;
    /**
     * Loop condition for run(). pause() clears it so the running thread leaves its loop, and
     * resume() sets it again before a new thread starts.
     */
    private boolean locker = true;
    private Background bg;
    private Player player;
    private double averageFPS;
    /**
     * Target frame rate. run() takes a 33 ms frame budget from it (1000 / 30 in integer division)
     * and averages timing over this many frames.
     */
    private int FPS = 30;
    /**
     * Logical playfield size. draw() scales the canvas so these units fill the real surface, and
     * borders spawn at x 950, just past the right edge.
     */
    public static final int WIDTH = 856;
    public static final int HEIGHT = 480;
    /**
     * Real pixel size of the last drawn canvas, written by draw() on each frame.
     */
    public static int canvasW;
    public static int canvasH;
    /**
     * Horizontal step per update for the background and the borders; more negative is faster.
     */
    int velocidade = -5;
    /**
     * Gap that must open between the newest top border and the right edge before another pair
     * spawns; a smaller value gives denser borders.
     */
    int distancia = 500;
    /**
     * Vertical gap between a top border and its bottom partner.
     */
    int abertura = 200;
    /**
     * Raised each time the score passes dificuldade * 50. dificuldade2 rises once for every ten of
     * these steps, at each level-up.
     */
    int dificuldade = 1;
    int dificuldade2 = 1;
    /**
     * Set by a second hit during the injured window. It stops normal updating and drives the
     * hand-off to the next screen.
     */
    boolean gameover = false;
    boolean explosiondraw = false;
    /**
     * Toggled by the back button and cleared by a touch. While it is set, update only pauses the
     * music and keeps resetting time.
     */
    boolean gamepaused = false;
    /**
     * Set in onPause so that onResume can tell the activity came back from the background.
     */
    boolean gamesuspended = false;
    long startTime;
    /**
     * Moment of the last hit in nanoseconds. The explosion, the injured window and the game-over
     * delay are all measured from it.
     */
    long time;
    /**
     * When the level banner was last shown; the banner hides one second later.
     */
    long timelevel;
    int score;
    Explosion explosion;
    MediaPlayer mediaplayer;
    MediaPlayer mediaplayereplosao;

    /**
     * The game-over phase is tracked by the gameover flag; estado becomes 3 once the game has
     * left for the name or records screen.
     */
    private int estado = 0;
    //0=preparado
    //1=jogar
    //2=colidido
    //3=gameover

    ArrayList<TopBorder> topBorders;
    /**
     * Live border obstacles, paired by index when they spawn. A member is removed when it is hit
     * or when it scrolls past x -50.
     */
    ArrayList<BotBorder> botBorders;
    int level = 1;
    boolean mostrarlevel = false;

    /**
     * Starts out as the query for p == 0. It is replaced by the query for p == 49 when the game
     * ends.
     */
    Query queryDatabase;
    private FirebaseDatabase database;
    private DatabaseReference DatabaseRef;
    /**
     * Holds at most one p == 0 record from listenerMelhor, and then the p == 49 record appended at
     * game over. A size of 2 therefore means both have arrived.
     */
    List<Melhores> melhores;

    /**
     * Keeps only the newest p == 0 record: when the list holds exactly one entry, that entry is
     * removed before the new one is added.
     */
    ChildEventListener listenerMelhor = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            Melhores me = dataSnapshot.getValue(Melhores.class);
            if (melhores.size()==1) {
                melhores.remove(0);
            }
            melhores.add(me);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Appends the p == 49 record. It is attached only once the game ends, so update finds that
     * record last in the list.
     */
    ChildEventListener listenerPior = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            Melhores me = dataSnapshot.getValue(Melhores.class);
            melhores.add(me);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConstraintLayout Layout;
        setContentView(R.layout.activity_game);

        surface = findViewById(R.id.mysurface);
        holder = surface.getHolder();

        Layout = findViewById(R.id.Layout);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        Layout.setBackgroundColor(Color.BLACK);

        // Sizes both the layout and the surface to the full display in pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        ViewGroup.LayoutParams param = Layout.getLayoutParams();
        param.width = width;
        param.height = height;
        ViewGroup.LayoutParams param2 = surface.getLayoutParams();
        param2.width = width;
        param2.height = height;


        bg = new Background(BitmapFactory.decodeResource(getResources(), R.drawable.ceu));
        bg.setVector(velocidade);
        player = new Player(BitmapFactory.decodeResource(getResources(), R.drawable.superbird), 70, 65, 8);
        // Gives draw an explosion before any hit; colidiu replaces it at each hit.
        explosion = new Explosion(BitmapFactory.decodeResource(getResources(), R.drawable.hitbrick250), player.getX(), player.getY(), 250, 250, 17);
        topBorders = new ArrayList<TopBorder>();
        botBorders = new ArrayList<BotBorder>();

        mediaplayer = MediaPlayer.create(this, R.raw.musica);
        mediaplayereplosao = MediaPlayer.create(this, R.raw.explosao);
        startTime = System.nanoTime();

        database = FirebaseDatabase.getInstance();
        DatabaseRef = database.getReference("Melhores"); //tabela

        // Orders by child p and keeps only the entries whose p is 0.
        queryDatabase = DatabaseRef.orderByChild("p").equalTo(0);
        melhores = new ArrayList<Melhores>();
        queryDatabase.addChildEventListener(listenerMelhor);

        // Warns once at start when offline; the query is still registered and the game still runs.
        if (!conectado()) {
            CharSequence text = getResources().getString(R.string.conexao1);
            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * Starts only when the player is not playing and has not been released, so update can call
     * this every frame.
     */
    public void startmediaplayer() {
        if (mediaplayer != null && !mediaplayer.isPlaying()) {
            mediaplayer.start();
        }
    }

    /**
     * Pauses rather than stops, so startmediaplayer resumes from the same position.
     */
    public void stopmediaplayer() {
        if (mediaplayer != null && mediaplayer.isPlaying()) {
            mediaplayer.pause();
        }
    }

    /**
     * Each pass locks the canvas, updates, draws and posts, then sleeps out the rest of the frame
     * budget, until locker is cleared.
     */
    public void run() {

        long startTime;
        long timeMill = 1000 / FPS;
        long waitTime;
        long totalTime = 0;
        int frameCount = 0;
        long targetTime = 1000 / FPS;

        while (locker) {
            startTime = System.nanoTime();
            // While the surface is not ready, the loop spins without sleeping.
            if (!holder.getSurface().isValid()) {
                continue;
            }
            Canvas c = holder.lockCanvas();
            {
                update();
                draw(c);
                holder.unlockCanvasAndPost(c);
            }
            // A 12 ms frame leaves 33 - 12 = 21 ms to sleep. A frame longer than 33 ms gives a
            // negative wait, and Thread.sleep then throws; the empty catch absorbs the exception
            // and the next frame starts at once.
            timeMill = (System.nanoTime() - startTime) / 1000000;
            waitTime = targetTime - timeMill;
            try {
                Thread.sleep(waitTime);
            } catch (Exception e) {
            }
            totalTime += System.nanoTime() - startTime;
            frameCount++;

            // Every 30 frames the average frame time becomes a rate. For example, 30 frames
            // totalling 990 ms give 33 ms each, and 1000 / 33 = 30 in integer division.
            if (frameCount == FPS) {
                averageFPS = 1000 / ((totalTime / frameCount) / 1000000);
                frameCount = 0;
                totalTime = 0;
                System.out.println("numero de FPS do Jogo: " + averageFPS);
                System.out.println("Estado do Jogo::::::::::::::: " + estado);
            }
        }
    }

    /**
     * Normal play runs only when the game is neither paused nor over. The pause, suspend and
     * game-over blocks after it are checked separately, so more than one can act in the same
     * frame.
     */
    public void update() {

        if (!gamepaused && !gameover) {
            // States 1 and 2 both play; in state 2 the player is injured.
            if (estado >= 1 && estado < 3) {
                //Jogo ativo
                startmediaplayer();

                score = player.getScore();
                long elapsed = (System.nanoTime() - startTime) / 1000000;
                bg.update();
                player.update();

                // Random top border offset between -399 and 0, shared by both possible spawns in
                // this frame.
                int posicaoY = 0 - new Random().nextInt(400);

                // For example, at dificuldade 1 a score of 51 cuts distancia from 500 to 493 and
                // abertura from 200 to 198, and moves the threshold to 100.
                if (score > dificuldade * 50)  //serao mostradas mais vezes as barras(dado o crescimento da pontuaçao)
                {
                    if (distancia > 300) ///Limite minimo da distancia entre barras
                    {
                        distancia -= 7;
                    }

                    if (abertura > 115) ///Limite minimo da abertura entre barras
                    {
                        abertura -= 2;
                    }
                    dificuldade++;
                }
                // Stops distancia from settling under 320: the 7-step cuts from 500 reach 318,
                // which is raised to 368.
                if (distancia < 320) {
                    distancia += 50;
                }

                // When dificuldade reaches 11, velocidade goes from -5 to -6, distancia widens by
                // 50 and abertura by 15, and the level rises.
                if (dificuldade > dificuldade2 * 10) {
                    if (velocidade > -10) {//ate alcançar velocidade de -10
                        velocidade -= 1;
                        distancia += 50;
                        abertura += 15;
                        dificuldade2++;
                        setVelocididade(velocidade);
                        // Reaching -10 is undone to -9, so velocidade > -10 keeps holding. From
                        // then on each level only sets -9 again, while level, distancia and
                        // abertura keep growing.
                        if (velocidade == -10) {
                            velocidade = -9;
                            setVelocididade(velocidade);
                        }

                        level++;
                        mostrarlevel = true;
                        timelevel = System.nanoTime();
                    }
                }

                // With no top borders left, a pair is spawned so that the get(size - 1) below has
                // an element. A further pair spawns at x 950 once the newest top border is more
                // than distancia left of x 856, for example below x 356 when distancia is 500.
                if (topBorders.size() == 0) {//quando ha colisão a primeira posição é tratada por esse.
                    topBorders.add(new TopBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick2), 950, posicaoY, 400, velocidade));
                    //último elemento do array. Por isso o size()-1
                    posicaoY = topBorders.get(topBorders.size() - 1).getY() + 400 + abertura;
                    // The bottom border starts 400 + abertura below the top one: a top at -150
                    // with abertura 200 puts the bottom at 450.
                    botBorders.add(new BotBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick2), 950, posicaoY, velocidade));
                }

                //quando a distancia entre o último objeto e o limite da tela for maior que o definido, cria um novo objeto
                if (WIDTH - topBorders.get(topBorders.size() - 1).getX() > distancia) {
                    ///Acrescentando barras de cima e de baixo
                    topBorders.add(new TopBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick2), 950, posicaoY, 400, velocidade));
                    //último elemento do array. Por isso o size()-1
                    posicaoY = topBorders.get(topBorders.size() - 1).getY() + 400 + abertura;
                    botBorders.add(new BotBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick2), 950, posicaoY, velocidade));
                }

                // The hit border is removed so it cannot hit again on the next frame, and break
                // ends this pass over the list.
                for (int i = 0; i < topBorders.size(); i++) {
                    TopBorder o = topBorders.get(i);
                    o.update();
                    if (collision(o, player))//usada para ver se foi contato entre retangulos
                    {
                        // A hit while already injured ends the game and starts fetching the p ==
                        // 49 record used at the hand-off.
                        if (estado == 2) {
                            gameover = true;
                            queryDatabase = DatabaseRef.orderByChild("p").equalTo(49);
                            queryDatabase.addChildEventListener(listenerPior);
                        }
                        // A first hit makes the player injured; colidiu restarts the timer.
                        estado=2;
                        topBorders.remove(o);
                        colidiu();
                        break;

                    }

                    if (o.getX() < -50) { // faz a partir do momento que o limite da tela é atingido remover o objeto, e assim nao passar da borda esquerda.
                        topBorders.remove(o);
                        // Steps back so the element that shifted into slot i is not skipped.
                        i--;
                    }

                }

                // Same handling for bottom borders; this loop still runs in a frame where a top
                // border was hit.
                for (int i = 0; i < botBorders.size(); i++) {
                    BotBorder b = botBorders.get(i);
                    b.update();
                    if (collision(b, player))//usada para ver se foi contato entre retangulos
                    {
                        if (estado == 2) {
                            gameover = true;
                            queryDatabase = DatabaseRef.orderByChild("p").equalTo(49);
                            queryDatabase.addChildEventListener(listenerPior);
                        }
                        estado=2;
                        botBorders.remove(b);
                        colidiu();
                        break;
                    }

                    if (b.getX() < -50) {
                        botBorders.remove(b);
                        i--;
                    }

                }


            }

            // The injured window is timed from the last hit: the explosion animates for the first
            // 2 s, and after 15 s estado returns to 1 with the normal sprite.
            if (estado == 2) {
                long elapsed2 = (System.nanoTime() - time) / 1000000;
                if (elapsed2 < 2000) {
                    explosion.update();
                    explosiondraw = true;
                } else {
                    explosiondraw = false;

                }

                if (elapsed2 > 15000) {// a contar do momento de colisão a imagem do passaro lesionado ficara visivel ate chegar aos 15 seg
                    estado = 1;
                    player.setimage(BitmapFactory.decodeResource(getResources(), R.drawable.superbird), 70, 65, 8);
                }
            }
            if (mostrarlevel) {
                long elapsed2 = (System.nanoTime() - timelevel) / 1000000;
                if (elapsed2 > 1000) {
                    mostrarlevel = false;

                }
            }

        }

        if (gamepaused) {   //Game is paused
            stopmediaplayer();
            // Reset on every paused frame, so the 2 s and 15 s windows count again from zero once
            // play resumes.
            time = System.nanoTime(); //assuming that if time stops, then time stops for all processes (like explosion and flashing of the player)
        }

        if (gamesuspended) {   //Game is suspended
            time = System.nanoTime();

        }

        if (gameover)
        {
            long elapsed2 = (System.nanoTime() - time) / 1000000; //calculates time in millisecond
            explosion.update();
            stopmediaplayer();
            // Two seconds after the game-ending hit, the player leaves for the name screen only
            // when online, both records are loaded, and the score beats the p == 49 entry.
            // Otherwise it leaves for the records screen, once.
            if (elapsed2 > 2000 && estado != 3) //a contar do momento que aconteceu colisão com 2 seg passados sera feito um novo estado, que sera o ecrã gameover onde é possivel ver os resultados
            {
                // Set before leaving so that this hand-off runs only once.
                estado = 3;
                if (conectado()) {
                    // With a p == 49 score of 120, a score of 130 opens the name screen, while a
                    // score of 120 opens the records screen.
                    if (melhores.size() == 2 && score > melhores.get(melhores.size() - 1).getS()) {
                        Name(getApplicationContext());
                    } else {
                        Recordes(getApplicationContext());
                    }
                } else {
                    Recordes(getApplicationContext());
                }


            }
        }
    }

    /**
     * Stamps time, swaps to the hit sprite and builds a new explosion 90 units above the player
     * before playing its sound.
     */
    public void colidiu() {
        time = System.nanoTime();
        player.setimage(BitmapFactory.decodeResource(getResources(), R.drawable.superbirdhit), 65, 65, 2);
        explosion = new Explosion(BitmapFactory.decodeResource(getResources(), R.drawable.hitbrick250), player.getX(), player.getY() - 90, 250, 250, 17);
        explosiondraw = true;
        mediaplayereplosao.start();
    }


    /**
     * Applies the new speed to the background and to every live border, so existing borders keep
     * pace with new ones.
     */
    public void setVelocididade(int velocidade) {

        bg.setVector(velocidade);
        for (TopBorder obt : topBorders) {
            obt.setDx(velocidade);
        }

        for (BotBorder obt : botBorders) {
            obt.setDx(velocidade);
        }
    }



    /**
     * Rect.intersects needs a strict overlap, so rectangles that only share an edge do not
     * collide.
     */
    public boolean collision(GameObject a, GameObject b) {
        if (Rect.intersects(a.getRectangle(), b.getRectangle())) {
            return true;
        }
        return false;
    }


    /**
     * A 1712x960 canvas gives a scale of 2.0 on both axes. The draw order sets the layering:
     * background, player, borders, explosion, then text on top.
     */
    private void draw(Canvas c) {
        final float scaleFactorX = (float) c.getWidth() / WIDTH;
        final float scaleFactorY = (float) c.getHeight() / HEIGHT;

        canvasW = c.getWidth(); //get the width of canvas
        canvasH = c.getHeight();

        c.scale(scaleFactorX, scaleFactorY);

        bg.draw(c);
        player.draw(c);
        for (TopBorder obt : topBorders) {
            obt.draw(c);
        }

        for (BotBorder obt : botBorders) {
            obt.draw(c);
        }

        if (explosiondraw) {
            explosion.draw(c);
        }

        drawText(c);

    }

    public void drawText(Canvas c) {
        // This local level hides the field, so this.level supplies the number.
        String level = getResources().getString(R.string.level) + Integer.toString(this.level);
        // Best score shows 0 until the p == 0 record arrives.
        int melhorscore = 0;
        if (melhores.size() > 0) {
            melhorscore = melhores.get(0).getS();
        }

        String ponts = getResources().getString(R.string.pontos);
        String melhorpont = getResources().getString(R.string.melhor_pontuacao);
        String comecar = getResources().getString(R.string.comecar);
        String inst = getResources().getString(R.string.instrucoes);
        String inst2 = getResources().getString(R.string.instrucoes2);
        String gameovertexto = getResources().getString(R.string.gameover);
        String gamepa = getResources().getString(R.string.gamepausado);

        Paint paint = new Paint();

        paint.setColor(Color.BLACK);
        Typeface gp = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        paint.setTypeface(gp);
        paint.setTextSize(20);
        c.drawText(ponts + score, 100, 20, paint);
        c.drawText(melhorpont + melhorscore, 500, 20, paint);


        // Start prompt, shown only before the first touch.
        if (estado == 0) {
            Paint paint2 = new Paint();
            paint2.setTextSize(40);
            Typeface tt = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            paint2.setTypeface(tt);
            c.drawText(comecar, 228, 240, paint2);
            paint2.setTextSize(30);
            c.drawText(inst, 208, 280, paint2);
            c.drawText(inst2, 208, 315, paint2);

        }

        if (gameover) {
            Paint paint2 = new Paint();
            paint2.setTextSize(100);
            Typeface tt = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            paint2.setTypeface(tt);
            c.drawText(gameovertexto, 178, 240, paint2);
        }

        // The pause banner gives way to the game-over text.
        if (gamepaused && !gameover) {
            Paint paint2 = new Paint();
            paint2.setTextSize(80);
            Typeface tt = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            paint2.setTypeface(tt);
            c.drawText(gamepa, 168, 240, paint2);

        }

        if (mostrarlevel && !gamepaused && !gameover) {
            Paint paint2 = new Paint();
            paint2.setTextSize(40);
            Typeface tt = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            paint2.setTypeface(tt);
            c.drawText(level, 378, 240, paint2);
        }
    }


    /**
     * Stops the music and blocks until the game thread leaves its loop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopmediaplayer();
        gamesuspended = true;
        pause();
    }

    /**
     * The join waits for the current frame, including its sleep, to finish.
     */
    private void pause() {
        locker = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        thread = null;
    }

    /**
     * Starts a fresh thread each time, since a finished Thread cannot be restarted. Returning
     * mid-game (estado 1 or 2, not over) turns on the pause, so play waits for a touch or a back
     * press.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resume();
        thread = new Thread(this);
        thread.start();
        if (gamesuspended == true) {
            if ((estado == 1 || estado == 2) && gameover == false) {
                gamepaused = true;
                gamesuspended = false;
            } else {
                gamesuspended = false;
            }
        } else {
            gamesuspended = false;
        }
    }

    private void resume() {
        locker = true;

    }

    @Override
    public void onStop() {
        super.onStop();
        stopmediaplayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both record listeners, from every query on the table.
        DatabaseRef.removeEventListener(listenerMelhor);
        DatabaseRef.removeEventListener(listenerPior);
    }

    /**
     * Sets the player's up flag while the finger is down. A down touch also starts the game from
     * state 0 with the level banner, and clears a pause.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                player.setUp(true);
                if (estado == 0){
                    estado = 1;
                    gamepaused = false;
                    mostrarlevel = true;
                    timelevel = System.nanoTime();
                }
                if (gamepaused) {
                    gamepaused = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                player.setUp(false);
                break;

        }
        return true;
    }

    /**
     * Releases the sounds, closes this screen and opens the name screen with the score as a string
     * extra under the key score.
     */
    public void Name(Context context) {
        releaseMedia();
        finish();
        Intent Nome = new Intent(context, Nome.class);
        Nome.putExtra("score", Integer.toString(score));
        startActivity(Nome);
    }

    public void Recordes(Context context) {
        releaseMedia();
        finish();
        Intent rec = new Intent(context, Recordes.class);
        startActivity(rec);
    }

    /**
     * Armed by a back press for 1200 ms; a second press within that time ends the process.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        // Each earlier press toggles the pause.
        if (doubleBackToExitPressedOnce) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
        if (gamepaused) {
            gamepaused = false;
        } else {
            gamepaused = true;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.pressionenovamente, Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 1200);

    }

    /**
     * True when there is an active network that is connected or connecting.
     */
    public boolean conectado() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * Nulls each player after release, so the null checks in startmediaplayer and stopmediaplayer
     * skip them afterwards.
     */
    public void releaseMedia() {
        if (mediaplayer != null) {
            mediaplayer.release();
            mediaplayer = null;
        }
        if (mediaplayereplosao != null) {
            mediaplayereplosao.release();
            mediaplayereplosao = null;
        }
    }
}
