/*
 * Runs a tic-tac-toe board of nine buttons, either against a computer opponent or between two
 * players on one device. onClick places X or O by the parity of turn; in CPU mode it then calls
 * checkWin and compMove, which places an O chosen by CPU.doMove or picked at random, and checkWin
 * runs again afterwards. A win or a tie disables the board and shows a toast. For a win, a delayed
 * RunnableForWin then highlights the line and plays a sound, and for an X win against the CPU it
 * bumps a win count kept in shared preferences. The methods share turn, win, alradyWin, isTied and
 * the button array.
 */
package com.dralavia.tictacktoe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class TicTacToe extends Activity implements View.OnClickListener {
	/**
	 * Move counter: odd means X (Player1) moves and even means O (Player2) moves. After the ninth
	 * placement it reaches 10, which checkWin treats as a tie when no line is complete.
	 */
	public int turn = 1;
	public int player1Won = 0;
	public int player2Won = 0;
	/**
	 * Cell numbers of the winning line, copied from winCombo by checkWin and read later by
	 * RunnableForWin.
	 */
	public int wonNumber1 = 1;
	public int wonNumber2 = 1;
	public int wonNumber3 = 1;
	/**
	 * Static, so one pool and its sound ids serve every instance; each play call checks for null
	 * first.
	 */
	private static SoundPool sounds;
	private static int oSound;
	private static int xSound;
	private static int winning;
	private static int tie;
	
	public Button btnNewGame;
	
	/**
	 * Each triple is one row, column or diagonal of cells 1 to 9, checked in this order by
	 * checkWin.
	 */
	public final int[][] winCombo=new int[][]{{1,2,3},{1,4,7},{1,5,9},{4,5,6},{2,5,8},{3,5,7},{7,8,9},{3,6,9}};
	public TextView whosTurn;
	
	public boolean inGame = false;
	public boolean CPUGame = true;
	
	public boolean win = false;
	
	public String Player1="You";
	public String Player2="CPU";
	public String tempPlayer2="Player 2";
	
	/**
	 * Sized 10 so cell numbers 1 to 9 index it directly; slot 0 is never assigned.
	 */
	public Button[] btnEmpty = new Button[10];
	
	/**
	 * Delay in milliseconds before RunnableForWin runs after a win is found.
	 */
	public int DELEY_MS = 450;
	public int DRAW_DELAY = 300;
	
	/**
	 * Set by checkWin on a win and cleared by newGame; it stops compMove and the final check in
	 * onClick, and it gates the win highlight and sound.
	 */
	private boolean alradyWin = false;
	private boolean isTied = false;
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
             
        btnEmpty[1] = findViewById(R.id.button1);
        btnEmpty[2] = findViewById(R.id.button2);
        btnEmpty[3] = findViewById(R.id.button3);
        btnEmpty[4] = findViewById(R.id.button4);
        btnEmpty[5] = findViewById(R.id.button5);
        btnEmpty[6] = findViewById(R.id.button6);
        btnEmpty[7] = findViewById(R.id.button7);
        btnEmpty[8] = findViewById(R.id.button8);
        btnEmpty[9] = findViewById(R.id.button9);
        whosTurn = findViewById(R.id.whosturnis);
        btnNewGame = findViewById(R.id.btn_new);
        btnNewGame.setOnClickListener(btnNew);
        
        Log.i("button cliced", "bbb");
        
        // Registers this activity as the click handler for every cell and starts each one empty.
        for (int i = 1; i <10; i++){
        	btnEmpty[i].setOnClickListener(this);
        	btnEmpty[i].setText("");
        }
        
        generator = new Random();
        
		// Draws a value from 0 to 5. A 5, one chance in six, makes compMove play only random cells
		// for the whole game; newGame draws it again.
		randomIndex = generator.nextInt(6);
		
		//Load sounds
		TicTacToe.loadSound(this);
		
		new FeintInitRun(this);
		FeintInitRun.InitFeint();
		
		scores = findViewById(R.id.scores);
		
		ShowScores();
		showGame();
    }
	
	
	/**
	 * Reads the stored "Score" int, which is 0 when absent, and shows it. It is called at start
	 * and after each CPU-mode X win.
	 */
	private void ShowScores()
	{
		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		
					
		// score
		int prevScore = settings.getInt("Score", 0);
		
		scores.setText("Wins count: " + prevScore);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.game_options_menu, menu);
	    return true;
	}
	public Random generator;
    public String message;
    public int option;
    int randomIndex;
	
    /**
     * Releases any earlier pool before building a new one with at most three streams, so repeated
     * calls don't keep old pools.
     */
    public static void loadSound(Context pContext) {
//SoundPool(int maxStreams, int streamType, int srcQuality)
	if (sounds != null) sounds.release();
	sounds = new SoundPool(3, AudioManager.STREAM_MUSIC,0);
    oSound = sounds.load(pContext, R.raw.o, 1);
    xSound=  sounds.load(pContext, R.raw.x,1);
    winning = sounds.load(pContext, R.raw.winning, 1);
    tie = sounds.load(pContext, R.raw.tie, 1);
	}
    
   
    
    private void goToMoreApps()
	{
    	 Intent intent = new Intent(this, About.class);
    	
    	 startActivity(intent);
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        // The mode entries set the names first and then call newGame, so the board resets. The
	        // names feed checkTurn and the toasts; for example, "You have" + " won" reads "You
	        // have won".
	        case R.id.mn_new_game:
	           newGame();
	            return true;
	        case R.id.mn_player_vs_player:
	        	CPUGame = false;
	        	Player1 = "Player1(X)";
	        	Player2 = "Player2(O)";
	        	newGame();
	        	
	        	return true;
	        case R.id.mn_playerv_vs_cpu:
	        	
	        	CPUGame = true;
	        	Player1 = "You have";
	        	Player2 = "CPU";
	        	newGame();
	        	return true;
	        case R.id.mn_more:
	        	goToMoreApps();
	        	return true;
	        case R.id.mn_lead:
	        	FeintInitRun.openDashboard();
	        	return true;
	        case R.id.mn_rate:
	        	Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens this app's store page through an ACTION_VIEW intent on a market URI.
				intent.setData(Uri.parse("market://details?id=com.dralavia.tictacktoe"));
				startActivity(intent);
				return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Marks a game as running and refreshes the turn label.
	 */
	public void showGame(){
		inGame = true;
		checkTurn();
	}
	
	/**
	 * Resets the board and round flags but not player1Won or player2Won. It also redraws
	 * randomIndex, so the CPU's random mode can change between games.
	 */
	public void newGame(){
		alradyWin =false;
		randomIndex = generator.nextInt(6);
        
		
        for (int i=1; i <10; i++){
        	btnEmpty[i].setText("");
        	btnEmpty[i].setEnabled(true);
        	btnEmpty[i].setBackgroundResource(R.drawable.back);
        }
        turn = 1;
     
        win = false;
        isTied = false;
        showGame();
	}
	
	/**
	 * A line wins when its first cell is not empty and all three texts match. For X on cells 1, 5
	 * and 9, index 2 matches and the wonNumber fields become 1, 5 and 9.
	 */
	public void checkWin(){
		Log.i("Chek win", "Cheeeeeeek");
		CharSequence text ;
		int duration;
		Context context = getApplicationContext();
		for (int i=0; i < 8; i++ ){
			if (!btnEmpty[winCombo[i][0]].getText().equals("") 
					&& btnEmpty[winCombo[i][0]].getText().equals(btnEmpty[winCombo[i][1]].getText())
					&& btnEmpty[winCombo[i][1]].getText().equals(btnEmpty[winCombo[i][2]].getText())) {
				win = true;
				wonNumber1 = winCombo[i][0];
				wonNumber2 = winCombo[i][1];
				wonNumber3 = winCombo[i][2];
				// Setting i to 8 ends the loop at the first complete line.
				i = 8;
			} 
		}
		// Reduces to win or turn above 9: the game is over either with a line or with a full
		// board.
		if (win || (!win && (turn > 9))){
			
			if (win) {
				alradyWin = true;
				
				// The mark in the winning cells picks the branch: X passes type 1 and counts for
				// Player1, and anything else passes type 0 for Player2.
				if (btnEmpty[wonNumber1].getText().equals("X")) {
					Handler myHandler = new Handler();
					RunnableForWin myRunnable = new RunnableForWin(1);
					myHandler.postDelayed(myRunnable, DELEY_MS);
					
					text = Player1 + " won";
					duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					player1Won++;
				}

				else {
					Handler myHandler = new Handler();
					RunnableForWin myRunnable = new RunnableForWin(0);
					myHandler.postDelayed(myRunnable, DELEY_MS);
					text = Player2 + " has won";
					duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				player2Won++;
				}
				
			} else if (!win && (turn > 9)) {
			 text = "Both players have tied!";
			 duration = Toast.LENGTH_SHORT;
			 Toast toast = Toast.makeText(context, text, duration);
			 toast.setGravity(Gravity.CENTER, 0, 0);
				// isTied marks the round as tied, so onClick does not check it again.
				if (!isTied)
				toast.show();
				// Only the toast is guarded; the sound and the backgrounds repeat if checkWin runs
				// again on a tied board.
				isTied = true;
				if (sounds != null)
			    	sounds.play(tie, 1, 1, 1, 0, 1f);  
				// Every cell that is not "O" gets the X tie background; on a full board those are
				// the X cells.
				for (int i = 1; i <= 9; i++)
				{
					if (btnEmpty[i].getText().equals("O")) 
					{
						btnEmpty[i].setBackgroundResource(R.drawable.otie);
					}
					else 
					{
						btnEmpty[i].setBackgroundResource(R.drawable.xtie);
					}
				}
			}
			
			// Disables all nine cells so no clicks land after the game ends.
			for(int i=1; i <= 9; i++){
				btnEmpty[i].setEnabled(false);
			}
			
		}
		// Runs on every call, so the label follows turn parity even after the game ends.
		checkTurn();
	}
	
	/**
	 * Only acts while turn is at most 9. It increments turn before placing, so the computer's O
	 * uses up an even turn and the player's next click is odd again.
	 */
	private void compMove() throws InterruptedException {
		if (turn <= 9){
			turn++;
			int computerButton;
			
			if (randomIndex == 5) {
				Random();
				return;
			} else {
				computerButton = CPU.doMove
				(btnEmpty[1],btnEmpty[2],btnEmpty[3],btnEmpty[4]
				            ,btnEmpty[5],btnEmpty[6],btnEmpty[7],btnEmpty[8],btnEmpty[9]);
			}
			
			// A result of 0 from CPU.doMove falls back to a random cell.
			if(computerButton == 0) {
				Random();
				
			}			
			else {
				btnEmpty[computerButton].setText("O");
				btnEmpty[computerButton].setEnabled(false);
				
				if (sounds != null)
			    	sounds.play(oSound, 1, 1, 1, 0, 1f);
				
				btnEmpty[computerButton].setBackgroundResource(R.anim.o_comp_anim);
				AnimationDrawable ocomp_anim = (AnimationDrawable) btnEmpty[computerButton].getBackground();
				ocomp_anim.start();
			}
		}
	}
	
	/**
	 * Picks cells 1 to 9 by repeating Math.random()*10 until the result is not 0. If
	 * CPU.doRandomMove rejects the cell, it recurses to try another.
	 */
	public void Random() {	
			if (turn <=9){
				int ran = 0;
				
				while(ran == 0 )
    				 ran =(int)(Math.random() * 10);		
				
				if(CPU.doRandomMove(btnEmpty[ran])){
					btnEmpty[ran].setText("O");
					
					if (sounds != null)
				    	sounds.play(oSound, 1, 1, 1, 0, 1f);
					
					btnEmpty[ran].setBackgroundResource(R.anim.o_comp_anim);
					AnimationDrawable ocomp_anim = (AnimationDrawable) btnEmpty[ran].getBackground();
					ocomp_anim.start();
					
					btnEmpty[ran].setEnabled(false);
    				
				} else {
					Random();
				}
			 }
	}
	
	//plays the O move sound
	private Runnable musicDelayRanable = new Runnable() {
        public void run() {
        	if (sounds != null)
		    	sounds.play(oSound, 1, 1, 1, 0, 1f);
        }       
    };
	
	private Runnable chekWindelay = new Runnable() {
        public void run() {
        	if(!alradyWin)
        		checkWin();
        }       
    };
    private Runnable finalWinColorSet = new Runnable() {
        public void run() {
        	
        }       
    };
    
    //final draw animation on win
    private class RunnableForWin implements Runnable {
    	/**
    	 * Set once by the constructor and read by run to choose the highlight and whether to save
    	 * the score.
    	 */
    	private int m_animType;
    	
        public RunnableForWin(int animType) {
        	m_animType = animType;     
         }
        
    	 public void run() {
    		 // Type 0 marks an O line and type 1 an X line; checkWin passes 1 only when the
    		 // winning cells hold "X".
    		 // After New Game (alradyWin false) the fresh board is left as it is; the score still counts.
    		 if (alradyWin && m_animType == 0){
    			 btnEmpty[wonNumber1].setBackgroundResource(R.drawable.redo);	
    			 btnEmpty[wonNumber2].setBackgroundResource(R.drawable.redo);
    			 btnEmpty[wonNumber3].setBackgroundResource(R.drawable.redo);
    		 } else if (alradyWin && m_animType == 1){
    			 btnEmpty[wonNumber1].setBackgroundResource(R.drawable.redx);  			 
    			 btnEmpty[wonNumber2].setBackgroundResource(R.drawable.redx);
    			 btnEmpty[wonNumber3].setBackgroundResource(R.drawable.redx);
    		 }
    		 // The win sound plays only while the round that posted this runnable is still marked
    		 // as won.
    		 if (sounds != null && alradyWin)
 		    	sounds.play(winning, 1, 1, 1, 0, 1f);
    		 
    		 // Saving is tied to CPU mode and an X win, independent of alradyWin.
    		 if(CPUGame && (m_animType == 1)){
    			 // Restore preferences
    			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    			SharedPreferences.Editor editor = settings.edit();
    						
    			// score
    			int prevScore = settings.getInt("Score", 0);
    			
    			// The next value is the stored count plus one; for example, a stored 49 writes and
    			// submits 50.
    			editor.putInt("Score", prevScore+1);
    			
    			// Commit the edits!
    			editor.commit();
    			
    			FeintInitRun.submitScore(prevScore+1, "1038307");
    			
    			ShowScores();
    			
    			//alchivments
    			// 50
    			if (prevScore+1 >=50 && prevScore+1 < 100)
    			{
    				// The bands do not overlap, so each saved win calls at most one unlock. A new
    				// score of 120 hits only the 100 to 149 band, and every later win in that band
    				// calls it again.
    				FeintInitRun.unlockAchievement("1453132");
    			}
    			
    			if (prevScore+1 >=100 && prevScore+1 < 150)
    			{
    				FeintInitRun.unlockAchievement("1453142");
    			}
    			
    			if (prevScore+1 >=150 && prevScore+1 < 200)
    			{
    				FeintInitRun.unlockAchievement("1453162");
    			}
    			
    			if (prevScore+1 >=200)
    			{
    				FeintInitRun.unlockAchievement("1453172");
    			}
    		 }
    	 }   
     }
	
	/**
	 * Odd turns show Player1 and even turns show Player2.
	 */
	public void checkTurn(){
		String whoTurn; 
		if (turn % 2 != 0) {
			whoTurn = Player1;
		} else {	
			whoTurn = Player2;
		}
		whosTurn.setText("Turn: " + whoTurn );
	}
	public static final String PREFS_NAME = "Scores";
	private TextView scores;
	
	View.OnClickListener btnNew = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			
			newGame();
		}
	};
	@Override
	public void onClick(View v) {
		// In CPU mode the label shows the computer's turn before the player's X is placed;
		// checkTurn overwrites it during checkWin.
		if (CPUGame) if (turn % 2 != 0) whosTurn.setText("Turn: Cpu");
		int clickednumber = 0;
		// Maps the nine button ids to cell numbers 1 to 9.
		switch(v.getId()){
		      case R.id.button1:
		          clickednumber = 1;
		        break;
		      case R.id.button2:
		    	  clickednumber = 2;
		        break;
		      case R.id.button3:
		    	  clickednumber = 3;
		        break;
		      case R.id.button4:
		    	  clickednumber = 4;
		        break;
		      case R.id.button5:
		    	  clickednumber = 5;
		        break; 
		      case R.id.button6:
		    	  clickednumber = 6;
		        break;
		      case R.id.button7:
		    	  clickednumber = 7;
		        break;
		      case R.id.button8:
		    	  clickednumber = 8;
		        break;
		      case R.id.button9:
		    	  clickednumber = 9;
		        break;
		}	
		// Parity picks the mark. In CPU mode the player always clicks on odd turns, because
		// compMove uses up each even one.
		if (turn < 10){
			if (turn % 2 != 0) {
				if (sounds != null){
					sounds.play(xSound, 1, 1, 1, 0, 1f);
				}  
				btnEmpty[clickednumber].setText("X");
				btnEmpty[clickednumber].setBackgroundResource(R.anim.x_anim);
    			AnimationDrawable xanim = (AnimationDrawable) btnEmpty[clickednumber].getBackground();
    			xanim.start();
			} else {
				btnEmpty[clickednumber].setText("O");
				 if (sounds != null){
						sounds.play(oSound, 1, 1, 1, 0, 1f);
													}
				btnEmpty[clickednumber].setBackgroundResource(R.anim.o_anim);
				AnimationDrawable oanim = (AnimationDrawable) btnEmpty[clickednumber].getBackground();
    			oanim.start();
			}
			btnEmpty[clickednumber].setEnabled(false);
			// Advancing turn here is what lets the next checkWin see a full board at 10.
			turn++;
			// Two-player mode does nothing extra here; its only check is the final checkWin below.
			if (!CPUGame ){
				
			}
			else {
				if (!win){
					try {
						// Checking before the computer moves means a winning X sets alradyWin, and
						// compMove is skipped.
						checkWin();
						
						if(!alradyWin) compMove();
						
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			}
			// Catches a line or a full board made by the last move: the computer's O in CPU mode,
			// or either player's mark in two-player mode. A tied round is not checked again.
			if (!alradyWin && !isTied) checkWin();
		}
	}
}
