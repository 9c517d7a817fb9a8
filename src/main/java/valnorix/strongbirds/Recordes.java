/*
 * Shows a ranking of up to 50 entries in three text columns for rank, name and score, with a
 * banner ad and an interstitial ad. When Nome hands over a full list of 50 entries, it is shown
 * directly. Otherwise listenerDados reads the first 50 children of Melhores ordered by p, keeps
 * them sorted by score and redraws all the columns for each child. Playing again opens the game
 * screen and then shows the interstitial, whose closing finishes this screen. Exiting ends the
 * whole process.
 */
package valnorix.strongbirds;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

public class Recordes extends AppCompatActivity {
    List<Melhores> melhores;
    Handler handler = new Handler();
    TextView nameplayer;
    TextView Scoreplayer;
    TextView posicao;
    /**
     * Newline-joined text of the three columns, rebuilt from scratch each time the list changes.
     */
    String nameplayers,scoreplayers,posicaoplayer;
    private FirebaseDatabase database;
    private DatabaseReference DatabaseRef;
    Query queryDatabase;
    Runnable r;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;


    ChildEventListener listenerDados = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
             boolean inserido=false;
             Melhores novo = snapshot.getValue(Melhores.class);
             // A new child goes before the first entry with a strictly lower score, so equal
             // scores keep their arrival order. Example: with [80, 40], a new 60 lands at index 1,
             // while a new 40 is appended.
             for (int x = 0; x < melhores.size() && !inserido; x++) {
              if(novo.getS()>melhores.get(x).getS()){
              inserido=true;
              melhores.add(x,novo);

               }
            }
            if(!inserido) {
               melhores.add(novo);
            }

            posicaoplayer="";
            nameplayers="";
            scoreplayers="";
            // Ranks count from 1 and follow list order, not the stored p field. The whole table is
            // rebuilt for each child, so the first load redraws it up to 50 times.
            for(int cont =0;cont<melhores.size();cont++){
             posicaoplayer= posicaoplayer+ Integer.toString(cont+1)+ "\n";
             nameplayers= nameplayers + melhores.get(cont).getJ()+ "\n";
             scoreplayers = scoreplayers + melhores.get(cont).getS()+ "\n";
            }

          posicao.setText(posicaoplayer);
          nameplayer.setText(nameplayers);
          Scoreplayer.setText(scoreplayers);

        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
              getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
              getSupportActionBar().hide();
              super.onCreate(savedInstanceState);
              setContentView(R.layout.activity_recordes);
              // Enabling persistence throws once the database has been used, and this catch
              // ignores that exception.
              try{
                  if(database == null){
                      FirebaseDatabase.getInstance().setPersistenceEnabled(true);
                  }
              }catch (Exception e){

              }

              database = FirebaseDatabase.getInstance();
              DatabaseRef = database.getReference("Melhores");

              // Reads the 50 children with the lowest p.
              queryDatabase = DatabaseRef.orderByChild("p").limitToFirst(50);
              melhores = new ArrayList<>();

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

// Look up the AdView as a resource and load a request.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //anuncio de intersticio
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the interstitial finishes this screen. This completes the play-again path, which
        // has already started the game screen.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });

        // l2c1 holds the ranks, l2c2 the names and l2c3 the scores.
        nameplayer=findViewById(R.id.l2c2);
              Scoreplayer=findViewById(R.id.l2c3);
              posicao=findViewById(R.id.l2c1);
              nameplayers="";
              scoreplayers="";
              posicaoplayer="";

               // A list of exactly 50 entries passed from Nome is shown directly, without a query.
               // Otherwise the list is dropped and the listener fills the table from the database.
               melhores= (ArrayList<Melhores>) getIntent().getSerializableExtra("melhores");
            if(melhores!=null){
             if(melhores.size()==50){
                 for(int cont =0;cont<melhores.size();cont++){
                     posicaoplayer= posicaoplayer+ Integer.toString(cont+1)+ "\n";
                     nameplayers= nameplayers + melhores.get(cont).getJ()+ "\n";
                     scoreplayers = scoreplayers + melhores.get(cont).getS()+ "\n";
                 }

             }else{
                 melhores = new ArrayList<>();
                 DataBaseListener();
                 }
            }else{
               melhores = new ArrayList<>();
               DataBaseListener();
            }

              // When the listener path is taken, these strings are still empty, so the columns
              // start blank and fill as children arrive.
              posicao.setText(posicaoplayer);
              nameplayer.setText(nameplayers);
              Scoreplayer.setText(scoreplayers);
       // Only shows a warning. The query stays attached and fills the table if data arrives later.
       if(!conectado()) {
           Toast.makeText(this, getResources().getString(R.string.conexao1), Toast.LENGTH_LONG).show();
       }
    }

    public void DataBaseListener(){
        queryDatabase.addChildEventListener(listenerDados);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queryDatabase.removeEventListener(listenerDados);
    }

    public void showInterstitial() {
        // Show the ad if it's ready; otherwise close this screen.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the game screen without finishing this one, so this screen stays on the back
        // stack.
        Intent intent = new Intent(this, Game.class);
        startActivity(intent);


    }

    public void JogarNovamente(View view){
        // Detaching the listener first stops the table from updating while the screen leaves.
        queryDatabase.removeEventListener(listenerDados);
        Intent intent = new Intent(this, Game.class);
        // CLEAR_TOP reuses a game screen that already exists in the task and removes the screens
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Runs after the game screen has started. This screen then finishes either at once or when
        // the ad is closed.
        showInterstitial();

    }

    public void Sair(View view){
        queryDatabase.removeEventListener(listenerDados);
         finish();
         // Kills the app's own process right after finish, so every other activity of the app goes
         // with it.
         android.os.Process.killProcess(android.os.Process.myPid());
         System.exit(1);
    }

    public boolean conectado() {
        ConnectivityManager conMan = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network. A connection that is
        // still being set up also counts as connected.
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    public void criarnomes(){
        List<String> nomes = new ArrayList<>();
        nomes.add("Fabio");
        nomes.add("Renato");
        nomes.add("Francisco");
        nomes.add("Fernando");
        nomes.add("Ronaldo");
        nomes.add("Rodnei");
        nomes.add("Mario");
        nomes.add("Felipe");
        nomes.add("Flavio");
        nomes.add("Thiago");
        nomes.add("Lucas");
        nomes.add("Mariana");
        nomes.add("Aline");
        nomes.add("Juliana");
        nomes.add("Larissa");
        nomes.add("Anna");
        nomes.add("Sthefani");
        nomes.add("Luana");
        nomes.add("Fernanda");
        nomes.add("Nicole");
        nomes.add("Jessica");
    }


}
