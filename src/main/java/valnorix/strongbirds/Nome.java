/*
 * Collects the player's name after a game and merges the score into a shared top-50 ranking stored
 * under the Firebase node Melhores. A tap on the save button runs salvarnome, which checks the
 * text and calls salvar. salvar attaches listenerDados to a 50-entry query and posts the runnable
 * r, which polls every second until the listener has filled melhores with 50 records.
 * salvarnomenobanco then inserts the new score at its rank, rewrites each shifted position in the
 * database and opens Recordes with the updated list. onDestroy detaches the listener and removes
 * the pending poll.
 */
package valnorix.strongbirds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Nome extends AppCompatActivity {
    EditText editText;
    Button button;
    /**
     * Final score of the game, parsed in onCreate from the string extra "score".
     */
    int score;
    Handler handler = new Handler();
    Runnable r;
    private FirebaseDatabase database;
    private DatabaseReference DatabaseRef;
    Query queryDatabase;
    /**
     * Ranking kept in descending score order by listenerDados. The runnable r and
     * salvarnomenobanco read it.
     */
    List<Melhores> melhores;
    ChildEventListener listenerDados = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            boolean inserido = false;
            Melhores novo = snapshot.getValue(Melhores.class);
        // The !inserido guard stops the loop right after an insertion. Without it, the shifted
        // lower entry at x+1 would match again and the same child would be inserted repeatedly.
        for (int x = 0; x < melhores.size() && !inserido; x++) {
            // Inserts before the first entry with a strictly lower score, so a tie goes after the
            // existing entries. Example: with scores [90, 70, 50], a new 60 fails at 90 and 70 and
            // matches at 50, giving [90, 70, 60, 50]. A new 50 matches nothing and is appended.
            if(melhores.get(x).getS()<novo.getS()){
                inserido=true;
                melhores.add(x,novo);

            }
        }
        if(!inserido) {
            melhores.add(novo);
        }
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
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nome);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        editText=findViewById(R.id.editText);
        editText.requestFocus();
        button=findViewById(R.id.button);
        // parseInt throws NumberFormatException if the extra is missing or not a number, so the
        // caller must pass the score as a decimal string.
        score= Integer.parseInt(getIntent().getStringExtra("score"));
        try{
            // Persistence can only be enabled before the database instance is first used, and a
            // later call throws. The empty catch lets the screen continue when that has already
            // happened, for example on a second visit to this screen.
            if(database == null){
                FirebaseDatabase.getInstance().setPersistenceEnabled(true);
            }
        }catch (Exception e){

        }

        database = FirebaseDatabase.getInstance();
        DatabaseRef = database.getReference("Melhores");

        // Orders children by their stored position p and keeps the last 50. These are the same
        // positions that salvarnomenobanco writes back.
        queryDatabase = DatabaseRef.orderByChild("p").limitToLast(50);
        melhores = new ArrayList<>();
        r = new Runnable() {
            @Override
            public void run() {
                // Saves only once all 50 records are in; until then it looks again a second later.
                if (melhores.size() == 50) {
                    salvarnomenobanco();
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
    }

    public void salvar(){
         // The listener is attached only at save time, so melhores starts filling when the player
         // confirms the name.
         DataBaseListener();
         handler.postDelayed(r, 1000);//delay para dar tempo de carregar os dados do banco antes de salvar.
    }

    public void salvarnomenobanco(){
         Intent intent = new Intent(this, Recordes.class);
         String j = editText.getText().toString();
         // Scans the ranks from the top, and the first entry the score strictly beats is where it
         // goes. break stops the scan after one insertion. If no entry is beaten, nothing is
         // written and the list is passed on unchanged.
         for (int x = 0; x < melhores.size(); x++) {
             if (score > melhores.get(x).getS()) {
                 melhores.add(x, new Melhores(j, score,x));
                 // Dropping the last entry keeps the list at 50. Example: a score of 50, with rank
                 // 2 at 60 and rank 3 at 40, is inserted at 3. The old last entry falls off, and
                 // positions 3 to 49 are rewritten below.
                 melhores.remove(melhores.size() - 1);

                 for (int cont = x; cont < melhores.size(); cont++) {
                     // Each rank is stored at the child path Melhores/<rank> with p set to the
                     // same rank. This reassigns the DatabaseRef field, which afterwards points at
                     // the last child written.
                     DatabaseRef= database.getReference("Melhores/"+Integer.toString(cont));
                     melhores.get(cont).setP(cont);
                     DatabaseRef.setValue(melhores.get(cont));
                 }
                 break;
             }

         }

        for (int c = 0; c < melhores.size(); c++) {
            Melhores m = melhores.get(c);
            System.out.println("Posição"+m.getP()+"   nome===" + m.getJ() + "  Pontuação" + m.getS());
        }
        // finish only schedules the closing of this screen, so the intent built above is still
        // sent. The ranking travels as a serializable extra, which Recordes shows as it is when it
        // holds 50 entries.
        finish();
         intent.putExtra("melhores", (Serializable) this.melhores);
         startActivity(intent);

     }


    public void DataBaseListener(){
        queryDatabase.addChildEventListener(listenerDados);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both the listener and the pending poll keeps a save from running after the
        // screen is gone.
        queryDatabase.removeEventListener(listenerDados);
        handler.removeCallbacks(r);
    }


    public void salvarnome(View view){
        String j=editText.getText().toString();
        // Rejects empty text and names that are only a dot or only a comma. Input made only of
        // whitespace passes.
        if(!j.isEmpty() && !j.equals(".") && !j.equals(",")){

            // Disabling and hiding the button keeps a second tap from attaching another listener
            // and starting another save.
            button.setEnabled(false);
            button.setVisibility(View.INVISIBLE);

            Toast.makeText(this, getResources().getString(R.string.salvarbancodedos), Toast.LENGTH_LONG).show();
            salvar();

        }else{
            Toast.makeText(this, getResources().getString(R.string.naodeixarembranco), Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void onBackPressed() {
        // A second press while the flag is set goes to the game screen. The first press only sets
        // the flag and shows a hint.
        if (doubleBackToExitPressedOnce) {
            finish();
            startActivity(new Intent(this, Game.class));
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this,R.string.sairdonome, Toast.LENGTH_SHORT).show();

        // The flag clears after 1200 ms, so both presses must fall within that window.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 1200);
    }



}
