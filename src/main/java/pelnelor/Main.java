/*
 * Runs a falling-ball game on a full-screen MIDP canvas. A run loop sleeps 50 ms and repaints
 * while not paused. Each paint either shows a timed splash or calls gamepaint, which advances the
 * state for the screen held in M.GameScreen and then draws everything. Touch and key handlers only
 * change selection, pause and sound flags and the screen value, and the next paint acts on them.
 * Platform rows (mSweet) and clouds scroll upward and are recycled below the lowest one, while the
 * ball falls, bounces on strips and rolls with the tilt keys. The best score is kept as a decimal
 * string in a record store and replaced when a game ends above it.
 */
package pelnelor;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Game state lives in plain fields that are shared by paint, the run loop and the input handlers.
 * The handlers never draw, so a change shows on the next repaint.
 */
public class Main extends Canvas implements Runnable {
MIDlet mid;
/**
 * Stays null if openRecStore fails. Every store method catches its exceptions, so reads then
 * return the old bestScore and writes do nothing.
 */
private RecordStore rs = null;
    static final String WIN_REC_STORE = "db1";

   public int	mContext = 0;	
   public Random mRand = new Random();
/**
 * Written by the input handlers and read by the run loop. volatile makes a toggle visible to the
 * loop thread without locking.
 */
volatile boolean checkpause = false;
   /**
    * soundsel and sound_on_off (below) always flip together. A true soundsel matches sound_on_off
    * 1, which makes the Soundplay methods stop their players instead of starting them.
    */
   boolean soundsel=false;
    /**
     * LEFT sets 1 and RIGHT sets -1. The value persists, so one press keeps the ball rolling that
     * way until the opposite key is pressed. At 0 the ball does not move sideways and rollCounter
     * counts down.
     */
    float acx;
    int counter;
    int rollCounter;    
    int jumpY;
    int gamepausecheck = 0;
    int mMaxX;
    int mMaxY;
   
    int mTime = 20;
    /**
     * GameLogic recycles row 0 after mSweet[7] and cloud 0 after mCloud[4], so these counts must
     * match those indexes.
     */
    final int totalSweet = 8,  totalcloud= 5;
    int hillx, hilly;
    int startSel, scoreSel, moreSel,ExitSel,BackSel,playpause;
    int startY, scoreY, moreY, ExitY,BallbalY;
    int mBranchY1, mBranchY2;
    int score=0;
    int bestScore=0;
    /**
     * speed is 2 normally, 4 after a green clock (gift 0) and 1 after a red clock (gift 1).
     * speedCounter starts at 50, so the first frame of play already uses speed 2.
     */
    int speed = 2,  speedCounter = 50;    
   /**
    * selected is the highlighted menu entry: 0 start, 1 score, 2 exit.
    */
   int selected=0,sel=0,home=0;
    int play=0;
    Image mImg_bgsky;
    Image mImg_BallMove[], mImg_BallJump[],mImg_Branch[];
    Image mImg_hill, mImg_strip,mImg_highScore, mImg_ballbalance,mImg_scr;    
    Image mImg_playpause[],mImg_start[], mImg_score[], mImg_more[], mImg_Exit[], mImg_Back[],  mImg_cloud[], mImg_Speed[], mImg_msg[], mImg_gameover;
    Image mImg_sound[];
    Image mImg_Fontstrip;
    Image img_manotech;
    Ninja Player, msg;
    Sweet mSweet[];
    Sweet mCloud[];
   private	int	sound_on_off=0;
   /**
    * Restarted in the constructor. paint measures the splash duration from that moment.
    */
   TimerPuzzle time=new TimerPuzzle();
    /**
     * Static and created once in imgload. Both Soundplay methods and the run loop's pause branch
     * use the same two players.
     */
    public static  Player bounceSound,gameplaysound;
    String s1;
    /**
     * Once this reaches 3, paint stops updating it, so the splash never comes back.
     */
    int splashSeconds;
    static Hashtable  configHashTable;
    /**
     * The store must be open before readRecords. Full-screen mode is set before reading the size
     * so mMaxX and mMaxY cover the whole display. Images must load before gameInit uses their
     * sizes.
     */
    public Main(MIDlet m) {
    mid=m;
   openRecStore();
        setFullScreenMode(true);
        mMaxX = getWidth();
        mMaxY = getHeight();
        imgload();
        time.restartTime();
          // This first read loads bestScore from the store at start-up.
          System.out.println("______"+readRecords());
    }
/**
 * Rereads the whole store on every call and returns bestScore. It is called from the constructor,
 * WinnerRes and the high-score screen.
 */
public int readRecords(){
 try
 {
// The buffer starts at 5 bytes and grows to the largest record met. getRecord returns the byte
// count actually filled, so only the first len bytes are parsed. For example, record "123" fits
// and gives len 3.
byte[] recData = new byte[5];
int len;

   // Every record is parsed and the last one wins. An empty store, or an exception such as a
   // non-numeric record, leaves bestScore at its previous value.
   for( int i = 1; i <= rs.getNumRecords(); i++ )
   {
    if( rs.getRecordSize( i ) > recData.length )
     recData = new byte[rs.getRecordSize( i )];
    len = rs.getRecord( i, recData, 0 );
   System.out.println( "------------------------------");
   System.out.println( "Record " + i + " : " + new String( recData, 0, len ) );
    int highscore=Integer.parseInt( new String( recData, 0, len ));
     System.out.println("int is __________"+highscore );
    bestScore=highscore;
    System.out.println( "------------------------------");
   }
 }
 catch( Exception e ) { }
        return bestScore; 
    }
 /**
  * gamepaint calls this on every game-over frame. Take a best of 40 and a score of 55. The first
  * frame rewrites the store with "55". On the next frame readRecords returns 55, and 55 > 55 is
  * false, so no further writes happen.
  */
 public void WinnerRes(String  record) 
  {
             if (score > readRecords()) 
              {
                     // The store is cleared before the new best is added. readRecords keeps the
                     // last record it reads, so an appended record also takes effect.
                     deleteRecStore();    
                     writeRecord(record);
              }
   System.out.println("i am in winnres");
   } 
    /**
     * Passing true creates the store if it does not exist yet.
     */
    public void openRecStore(){
    try{
        rs=RecordStore.openRecordStore(WIN_REC_STORE,true);
    }
    catch(Exception e){

    }
    }
    /**
     * MIDP's listRecordStores returns null when the MIDlet owns no stores, and in that case the
     * delete is skipped.
     */
    public void deleteRecStore(){
    try{
         if(RecordStore.listRecordStores()!=null ){
        // An open store cannot be deleted, so it is closed first and opened again after.
        rs.closeRecordStore();
        RecordStore.deleteRecordStore(WIN_REC_STORE);        }
        
    }
    catch(Exception e){

    }
    // Reopening with create=true leaves an empty store, so the following addRecord gets record ID
    // 1. That is the first ID readRecords visits.
    openRecStore();
    }
    public void writeRecord(String record){
        System.out.println("i am in writeRecord");
    // getBytes uses the platform default encoding, which covers the ASCII digits of a score
    // string.
    byte[] rec=record.getBytes();
 try
 {
   rs.addRecord( rec, 0, rec.length );
 }
  catch( Exception e )
 {
 }
      }
   /**
    * All loads share one catch. If one resource fails, every image and player after it in this
    * method stays null.
    */
   public void imgload(){
  try{
   mImg_Fontstrip = Image.createImage("/fontstrip.png");
   mImg_scr = Image.createImage("/score.png");
   mImg_bgsky = Image.createImage("/bg.jpg");
   mImg_hill = Image.createImage("/hill.png");
   mImg_ballbalance = Image.createImage("/ballbalance.png");

   mImg_strip = Image.createImage("/strip.png");
   mImg_BallMove = new Image[4];
   mImg_BallJump = new Image[4];
   mImg_BallMove[0] = Image.createImage("/b1.png");
   mImg_BallMove[1] = Image.createImage("/b2.png");
   mImg_BallMove[2] = Image.createImage("/b3.png");
   mImg_BallMove[3] = Image.createImage("/b4.png");

   mImg_BallJump[0] = Image.createImage("/a0.png");
   mImg_BallJump[1] = Image.createImage("/a1.png");
   mImg_BallJump[2] = Image.createImage("/a2.png");
   mImg_BallJump[3] = Image.createImage("/a3.png");
    
    mImg_start = new Image[2];
   mImg_start[0] = Image.createImage("/startd.png");
  mImg_start[1] = Image.createImage("/startse.png");
   
   mImg_score = new Image[2];
   mImg_score[0] = Image.createImage("/scored.png");
   mImg_score[1] = Image.createImage("/scorese.png");
 
   mImg_more = new Image[2];
   mImg_more[0] = Image.createImage("/mored.png");
   mImg_more[1] = Image.createImage("/morese.png");

   mImg_Exit = new Image[2];
   mImg_Exit[0] = Image.createImage("/closed.png");
   mImg_Exit[1] = Image.createImage("/closese.png");
 
   mImg_Back = new Image[2];
   mImg_Back[0] = Image.createImage("/homed.png");
   mImg_Back[1] = Image.createImage("/homese.png");    

       mImg_sound = new Image[2];
    mImg_sound[0]= Image.createImage("/soundon.png");
    mImg_sound[1]= Image.createImage("/soundoff.png");
     mImg_Branch=new Image[2];
    mImg_Branch[0] = Image.createImage("/branch.png");
     // Image.createImage(Image) returns an immutable copy of the branch graphic. gamepaint draws
     // it at the right edge while index 0 is drawn at the left.
     mImg_Branch[1] = Image.createImage(mImg_Branch[0]);
   mImg_cloud = new Image[2];
   mImg_cloud[0] = Image.createImage("/cloud0.png");
   mImg_cloud[1] = Image.createImage("/cloud1.png");

   mImg_Speed = new Image[2];
   mImg_Speed[0] = Image.createImage("/greenclock.png");
   mImg_Speed[1] = Image.createImage("/redclock.png");
 
   mImg_msg = new Image[2];
   mImg_msg[0] = Image.createImage("/speedup.png");
   mImg_msg[1] = Image.createImage("/speeddown.png");
 
   mImg_highScore = Image.createImage("/scorebox2.png");
   mImg_gameover = Image.createImage("/gameover.png");
    mImg_playpause=new Image[2];
    mImg_playpause[0] = Image.createImage("/play.png");
    mImg_playpause[1] = Image.createImage("/pouse.png");
     img_manotech = Image.createImage("/manotech.png");
   // The players are only created here. They are realized and prefetched when first played in the
   // Soundplay methods.
   bounceSound= Manager.createPlayer(
        this.getClass().
       getResourceAsStream("/bounce.mp3"), "audio/mpeg");
    gameplaysound= Manager.createPlayer(
        this.getClass().
       getResourceAsStream("/taking.mp3"), "audio/mpeg");
  }
  catch(Exception e){
      System.out.println("_________________________________" +e);
  }
 }
   

    /**
     * Must run after imgload, because gameReset reads image sizes. The horizontal step grows with
     * the screen width. Width 480 passes both tests and ends at 4, width 360 gets 3, and 240 keeps
     * whatever M.xInc already held.
     */
    void gameInit() {

        if (mMaxX > 300) {

            M.xInc = 3;
        }

        if (mMaxX > 400) {

            M.xInc = 4;
        }
        M.setValue = true;

        jumpY = mMaxY  / 2;

        Player = new Ninja();
        msg = new Ninja();

        mSweet = new Sweet[totalSweet];
        hilly = hillx = 0;
       
        for (int i = 0; i < totalSweet; i++) {
            mSweet[i] = new Sweet();
        }
        mCloud = new Sweet[totalcloud];
        for (int i = 0; i < totalcloud; i++) {
            mCloud[i] = new Sweet();
        }
       
        gameReset();   
       
    }
   
     /**
      * Each call runs realize, prefetch and start again. The bounce sound is triggered both by the
      * menu ball's bounce and by first contact with a strip in play. Exceptions are swallowed.
      */
     public void Soundplaymenu() {
           try{    
    if (sound_on_off == 0) {
                   
                   if (bounceSound != null) {
                bounceSound.realize();
                bounceSound.prefetch();
                bounceSound.start();
            }
         }
    else bounceSound.stop();
           }
           catch(Exception e){
               
           }
    }
      /**
       * Declares MediaException, but the body catches every exception itself. The clock pickup in
       * GameLogic still wraps the call in its own try.
       */
      public void Soundplaygame() throws MediaException {
                 try{ 
                 if (sound_on_off == 0) {
        gameplaysound.realize();
                  gameplaysound.prefetch();
                gameplaysound.start();
                 }
        else gameplaysound.stop();
                 }
    catch(Exception e){
             
            }
    }
     /**
      * Lays out the opening state. Platform rows start half a strip above the bottom edge and sit
      * M.Diff = mMaxY/2 apart. With mMaxY 320 the first row is at 320 minus half the strip height
      * and the next at 160 more. Only rows above mMaxY are drawn. The state ends on screen 0.
      */
     void gameReset() {
        int sy = mMaxY;
         M.Diff = mMaxY / 2;
        speedCounter = 50;
        // The menu ball's floor is measured from the ballbalance image centred on screen: half its
        // height below centre, minus the ball frame height and 10 more pixels.
        jumpY =getHeight()/2+mImg_ballbalance.getHeight()/2-mImg_BallMove[2].getHeight()-10;
        Player.setNinja(mMaxX / 2, mMaxY / 3, 0, 0, false);

        // msg is parked one screen above the top until a clock is collected.
        msg.setNinja((mMaxX - mImg_msg[0].getWidth()) / 2, -mMaxY, 0, 0, false);
        // Strips are drawn left of x and right of x + gapWidth, so this two-ball-wide gap is where
        // the ball can drop through.
        M.gapWidth = mImg_BallMove[0].getWidth() * 2;

        mBranchY1 = mMaxY;
      
        mBranchY2 =mMaxY+ mBranchY1;
      
        sy = mMaxY - mImg_strip.getHeight() / 2;       
        for (int i = 0; i < totalSweet; i++) {
            // Math.abs of nextInt() % n falls in 0..n-1, so the gap never runs past the right
            // edge.
            int x = Math.abs(mRand.nextInt() % (mMaxX  - M.gapWidth));
            // Only x values divisible by 15 get a clock. The random 0 or 1 is swapped by the
            // ternary, so a 0 from nextInt gives a red clock (1). Any other x gets 20, meaning no
            // gift: x = 45 may carry a clock, while x = 46 gets 20.
            int g = x % 15;
            if (g == 0) {
                g =Math.abs(mRand.nextInt() % 2);
                g=((g == 0)? 1:0);
            } else {
                g = 20;
            }
            mSweet[i].setSweet(x, sy, g, false);

            sy += M.Diff;
        }
        sy=mMaxY;
        for (int i = 0; i < totalcloud; i++) {

            // Clouds are stacked downward from the bottom edge. Each one sits a random
            // 0..mMaxY/3-1 below the previous one, plus one cloud width.
            sy += Math.abs(mRand.nextInt() % (mMaxY / 3)) + mImg_cloud[1].getWidth();
            int x = Math.abs(mRand.nextInt() % (mMaxX - mImg_cloud[1].getWidth()));
            boolean send =false;
               // nextInt() % 2 is -1, 0 or 1, and only 1 counts. Since negative odd values give
               // -1, about a quarter of draws set send.
               if(mRand.nextInt()%2==1){
                    send=true;
               }
                mCloud[i].setSweet(x, sy, 20,send);
        } 
            // LH and MH both hold the start button height h. The buttons therefore stack upward
            // from the bottom: exit at mMaxY-2h, score at -3h, start at -4h. With mMaxY 320 and h
            // 40 that gives 240, 200 and 160.
            int LH = mImg_start[1].getHeight();
            int MH = mImg_start[1].getHeight();
            startY = mMaxY - LH - (MH  * 3);
            scoreY = mMaxY - LH - (MH * 2);
            ExitY = mMaxY - LH - (MH);

            playpause=0;
            checkpause=false;
            ExitSel = moreSel = scoreSel = startSel=0;
            BackSel = 0;
            score=0;
            BallbalY=0;
            hilly = 0;
            counter = 0;
            M.GameScreen = 0;
    }
    /**
     * Moves the whole menu layer up by M.decMy. During play this slides the menu off the top. On
     * screen 4 it brings the layer back up from below.
     */
    void Retry2Start() {
        BallbalY -=M.decMy;
        startY -=M.decMy;
        scoreY -=M.decMy;
        ExitY -=M.decMy;
        hilly -=M.decMy;

    }
    /**
     * Places the menu layer exactly one screen lower and switches to screen 4. gamepaint then
     * scrolls it up each frame, and once hilly drops below 0 it calls gameReset, which restores
     * the normal layout and screen 0.
     */
    void reset4Over() {
        int LH = mImg_start[1].getHeight();
        int MH = mImg_start[1].getHeight();
        startY = 2 * mMaxY -LH  - (MH * 3);
        scoreY = 2 * mMaxY - LH -(MH * 2);
        ExitY = 2 * mMaxY - LH - (MH);
       
        hilly = BallbalY=mMaxY;
        ExitSel = moreSel = scoreSel = startSel= 0;
        BackSel = 0;
        M.GameScreen = 4;
    }

    /**
     * Runs the menu ball. Gravity adds 1 to vy each frame. When the ball passes its floor it is
     * snapped back, given the upward speed M.SJump and the bounce sound plays. pos advances every
     * third frame until it reaches 3.
     */
    void startScreen() {// animation for menu screen

        counter++;
        if (Player.pos < 3 && counter % 3 == 0) {
            Player.pos++;
        }
        Player.touched = false;
        Player.y += Player.vy;
        Player.vy++;
        if (Player.y > jumpY-mImg_BallMove[0].getWidth()){
              Player.pos = 0;
              Player.vy = M.SJump;
              Player.y=jumpY-mImg_BallMove[0].getWidth();
              Soundplaymenu();                
                  }
    }

    // this function draws digits on Canvas g
    public void Draw_number(Graphics g, int number, int x, int y) {
        // Each character's code minus 48 ('0') picks one tenth of the font strip. The pen advances
        // (stripWidth - 20)/10, slightly less than a glyph, so digits overlap a little. With a
        // 200-px strip, '7' is cut from x = 140, 20 px wide, and the next digit starts 18 px
        // later.
        String strs =  "" + number;
        for (int i = 0; i < strs.length(); i++) {
            int digit = strs.charAt(i);

            g.drawRegion(mImg_Fontstrip,
                    (digit - 48) * (mImg_Fontstrip.getWidth()) / 10,
                    0,
                    (mImg_Fontstrip.getWidth()) / 10,
                    (mImg_Fontstrip.getHeight()),
                    0,
                    (x + (i * (mImg_Fontstrip.getWidth() - 20) / 10)),
                    y,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    public void app_Splash(Graphics g){ 
	}
    
    public void gamepaint(Graphics g) {
       // Drawn first on every frame, so it clears whatever the previous frame left.
       g.drawImage(mImg_bgsky, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
        // screens: 0 menu, 1 playing, 2 game over, 3 high score, 4 scrolling back to the menu
        if (M.GameScreen == 0|| M.GameScreen == 3) {
            startScreen();
        } else if (M.GameScreen == 1) {
            GameLogic();
       
        } else if (M.GameScreen == 4) { //starting all over again
            // While scrolling back, the ball is held just above the top edge and out of sight.
            Player.vy = 0;
            Player.y = -mImg_BallMove[0].getHeight();
          
            mBranchY1 -=M.decMy;
            mBranchY2 -=M.decMy;
            for (int i = 0; i < totalSweet; i++) {
                // Only rows already on or above the bottom edge scroll. Rows still below the
                // screen wait there until gameReset relays them.
                if (mSweet[i].y < mMaxY) {
                    mSweet[i].y -=M.decMy;
                }
            }
            for (int i = 0; i < totalcloud; i++) {
                if (mCloud[i].y < mMaxY) {
                    mCloud[i].y -=M.decMy;
                }
            }
            Retry2Start();
            if (hilly < 0) {
                gameReset();
            }
        }
       // The hill and the ballbalance image move with the menu buttons, because Retry2Start shifts
       // hilly and BallbalY together.
       g.drawImage(mImg_hill, hillx, hilly, Graphics.TOP | Graphics.LEFT);
       g.drawImage(mImg_ballbalance, 0, BallbalY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(mImg_start[0], mMaxX - mImg_start[startSel].getWidth(), startY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(mImg_score[0], mMaxX - mImg_score[scoreSel].getWidth(), scoreY, Graphics.TOP | Graphics.LEFT);
       g.drawImage(mImg_Exit[0], mMaxX - mImg_Exit[ExitSel].getWidth(), ExitY, Graphics.TOP | Graphics.LEFT);
      // The unselected buttons are drawn first, then the selected one is drawn over them according
      // to selected.
      switch (selected){
            case 0: g.drawImage(mImg_start[1], mMaxX - mImg_start[startSel].getWidth(), startY, Graphics.TOP | Graphics.LEFT);
                break;
            case 1: g.drawImage(mImg_score[1], mMaxX - mImg_score[scoreSel].getWidth(), scoreY, Graphics.TOP | Graphics.LEFT);
                break;
            case 2: g.drawImage(mImg_Exit[1], mMaxX - mImg_Exit[ExitSel].getWidth(), ExitY, Graphics.TOP | Graphics.LEFT);
    break;
            }
     
        for (int i = 0; i < totalcloud; i++) {
           if(mCloud[i].touched){
               g.drawImage(mImg_cloud[0], mCloud[i].x, mCloud[i].y, Graphics.TOP| Graphics.LEFT);
           }
           else
            g.drawImage(mImg_cloud[1], mCloud[i].x, mCloud[i].y, Graphics.TOP| Graphics.LEFT);
        }
        // Branches are hidden during the scroll back to the menu.
        if (M.GameScreen != 4) {
            g.drawImage(mImg_Branch[0], 0, mBranchY1, Graphics.TOP | Graphics.LEFT);
            g.drawImage(mImg_Branch[1], mMaxX - mImg_Branch[1].getWidth(), mBranchY2, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < totalSweet; i++) {
            if (mSweet[i].y < mMaxY) {

                // The left strip ends exactly at x, and the right strip starts at x + gapWidth.
                g.drawImage(mImg_strip, mSweet[i].x - mImg_strip.getWidth(), mSweet[i].y, Graphics.TOP | Graphics.LEFT);
                g.drawImage(mImg_strip, mSweet[i].x + M.gapWidth, mSweet[i].y, Graphics.TOP | Graphics.LEFT);
                g.drawImage(mImg_strip, mSweet[i].x + M.gapWidth, mSweet[i].y, Graphics.TOP | Graphics.LEFT);
           // gift 0 draws the green clock and 1 the red one. Any other value, including 20 after
           // pickup, draws nothing.
           if (mSweet[i].gift == 0 || mSweet[i].gift == 1) {
                    // speed clock
                    g.drawImage(mImg_Speed[mSweet[i].gift], mSweet[i].x + (M.gapWidth - mImg_Speed[0].getWidth()) / 2, mSweet[i].y, Graphics.TOP | Graphics.LEFT);
                }

            }
        }
        if (!Player.touched) {
            // In the air the frame follows Player.pos. Rolling frames follow rollCounter, which
            // counts up or down with the tilt direction.
            g.drawImage(mImg_BallJump[Player.pos % 4], Player.x, Player.y, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(mImg_BallMove[(rollCounter%4)], Player.x, Player.y, Graphics.TOP | Graphics.LEFT);
        }

        // pos % 2 picks the speed-up image after gift 0 and the speed-down image after gift 1.
        g.drawImage(mImg_msg[msg.pos % 2], msg.x, msg.y, Graphics.TOP | Graphics.LEFT);
        

        if (M.GameScreen == 3)
        {
            
            // Centering takes half of (screen width minus one glyph), then subtracts half the text
            // width, with a glyph counted as stripWidth/10. For mMaxX 240, a 200-px strip and
            // "123": 110 - 30 = 80.
            String highText = String.valueOf(readRecords());
            int  highs=readRecords();
            System.out.println("__________________"+highs);
            // The score box is centred horizontally and centred within the lower half of the
            // screen.
            g.drawImage(mImg_highScore,
                    (mMaxX - mImg_highScore.getWidth()) / 2,
                        (mMaxY/2) + (mMaxY/2 - mImg_highScore.getHeight())/2,
                    Graphics.TOP | Graphics.LEFT);

              Draw_number(g,             
                    highs,
                    (((mMaxX-mImg_Fontstrip.getWidth()/10)/2)- ((highText.length() * (mImg_Fontstrip.getWidth())) / 20)),
                    (mMaxY/2) + (mMaxY/2 - mImg_Fontstrip.getHeight())/2);
        }
        if (M.GameScreen == 2) {
           System.out.println("gameover");
            String scoreText = String.valueOf(score);
            // Runs on every game-over frame. WinnerRes writes at most once per new best.
            WinnerRes(String.valueOf(score));
            int y = mMaxY - mImg_highScore.getHeight();
            g.drawImage(mImg_highScore, (mMaxX - mImg_highScore.getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(mImg_gameover, (mMaxX - mImg_gameover.getWidth()) / 2, y - mImg_gameover.getHeight(), Graphics.TOP | Graphics.LEFT);
            Draw_number(g, score, (((mMaxX-mImg_Fontstrip.getWidth()/10)/2) - ((scoreText.length() * (mImg_Fontstrip.getWidth())) / 20)), y + (mImg_highScore.getHeight() - mImg_Fontstrip.getHeight()) / 2);            
        }
         if (M.GameScreen == 3|| M.GameScreen == 1|| M.GameScreen == 2) {

         g.drawImage(mImg_Back[0], mMaxX - mImg_Back[0].getWidth(), mMaxY - mImg_Back[0].getHeight(), Graphics.TOP | Graphics.LEFT);
       }
        
         // BackSel is 1 only between pressing and releasing the back button, and the highlighted
         // image is drawn over the plain one.
         switch ( BackSel){
            case 1: g.drawImage(mImg_Back[1], mMaxX - mImg_Back[0].getWidth(), mMaxY - mImg_Back[0].getHeight(), Graphics.TOP | Graphics.LEFT);
            break;
         }
         if (M.GameScreen == 1){
            g.drawImage(mImg_scr, 0,0, Graphics.TOP | Graphics.LEFT);
            Draw_number(g, score,  mImg_scr.getWidth(), 0);
            // After the icon at index playpause, the toggle icon is drawn over it: the pause image
            // (1) while running and the play image (0) while paused.
            g.drawImage(mImg_playpause[playpause], 0,mMaxY-mImg_playpause[playpause].getHeight(), Graphics.TOP | Graphics.LEFT);
            if(checkpause==false){
            g.drawImage(mImg_playpause[1], 0,mMaxY-mImg_playpause[1].getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            else   g.drawImage(mImg_playpause[0], 0,mMaxY-mImg_playpause[0].getHeight(), Graphics.TOP | Graphics.LEFT);
    }

         // The sound icon is drawn in the top-right corner, with the muted image overlaid when
         // soundsel is true.
         g.drawImage(mImg_sound[0], mMaxX - mImg_sound[0].getWidth(), 0, Graphics.TOP | Graphics.LEFT);
                if(soundsel==false)
                {
                g.drawImage(mImg_sound[0], mMaxX - mImg_sound[0].getWidth(), 0, Graphics.TOP | Graphics.LEFT);
                 }
                else
                  g.drawImage(mImg_sound[1], mMaxX - mImg_sound[0].getWidth(), 0, Graphics.TOP | Graphics.LEFT);

    }

    protected void paint(Graphics g) {

     // A white splash with the logo shows until three seconds have passed. Game objects are built
     // once, on the first splash frame from second 2 on, before gamepaint needs them.
     if(splashSeconds<3){
          splashSeconds = time.elapsedSeconds();
          g.setColor(255, 255, 255);
          g.fillRect(0, 0, getWidth(), getHeight());
          g.drawImage(img_manotech, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
          System.out.println("" + splashSeconds);
         if(splashSeconds>=2 && Player==null){
               gameInit();
         }
        }
     else{
         // This also runs the frame's game logic, because gamepaint advances state before drawing.
         gamepaint(g);
     }
    }

    /**
     * On a press over a menu button, this only moves the highlight. Starting, showing scores and
     * exiting happen in pointerReleased.
     */
    void Handle(int x1, int y1) {

          if (check_touch(x1, y1, mMaxX - mImg_start[startSel].getWidth(), startY, mImg_start[startSel].getWidth(), mImg_start[startSel].getHeight())) {
               selected=0;
           System.out.println("---game-----");

          }
          else startSel=0; 

          if (check_touch(x1, y1, mMaxX - mImg_score[scoreSel].getWidth(), scoreY, mImg_score[scoreSel].getWidth(), mImg_score[moreSel].getHeight())) {

                  selected=1;
            System.out.println("---score-----");
        }
          else  scoreSel=0; 
          if (check_touch(x1, y1, mMaxX - mImg_Exit[ExitSel].getWidth(), ExitY, mImg_Exit[ExitSel].getWidth(), mImg_Exit[ExitSel].getHeight())) {
              selected=2;
      }
      else  ExitSel=0;
        
    }

    
     public void pointerPressed(int x, int y) {

        if (check_touch(x, y,0,0,getWidth(),getHeight()) && gamepausecheck == 1) {                    
            checkpause=false;
            repaint();
        }

        // The hit box starts 5 px left of the drawn icon. check_touch uses strict bounds, so taps
        // exactly on an edge miss.
        if (check_touch(x, y, mMaxX - mImg_sound[0].getWidth()-5, 0, mImg_sound[0].getWidth(), mImg_sound[0].getHeight())) {
            if (!soundsel) {
                soundsel = true;
                sound_on_off = 1;
               
            } else {
                soundsel = false;
                sound_on_off = 0;
            }
        }
         if (M.GameScreen == 1 && check_touch(x, y, 0,  mMaxY-mImg_playpause[playpause].getHeight(),mImg_playpause[0].getWidth(),mMaxY-mImg_playpause[0].getHeight()))
       {
             if(checkpause==false){
                checkpause=true;
                 }
              else 
                 checkpause=false;
         }
        // On the in-game screens a press only highlights the back button. The action follows on
        // release.
        switch (M.GameScreen) {
           
             case 0:            
                 Handle(x, y);
                 break;                 
                 case 1:
                              
                        if (check_touch(x, y, mMaxX - mImg_Back[0].getWidth(), mMaxY - mImg_Back[0].getHeight(), mImg_Back[0].getWidth(), mImg_Back[0].getHeight()))
                          {
                            BackSel = 1;
                        }
                         else BackSel = 0;                  
                        break;           
                 
            case 2:
                if (check_touch(x, y, mMaxX - mImg_Back[0].getWidth(), mMaxY - mImg_Back[0].getHeight(), mImg_Back[0].getWidth(), mImg_Back[0].getHeight())) {
                    BackSel = 1;
                    System.out.println("i am in  game over");
                    System.out.println("scccc_________"+speed);
                }
                 else
                    BackSel = 0;
                 break;

            case 3:

                if (check_touch(x, y, mMaxX - mImg_Back[0].getWidth(), mMaxY - mImg_Back[0].getHeight(), mImg_Back[0].getWidth(), mImg_Back[0].getHeight())) {
                    BackSel = 1;
                } 
                 else  BackSel = 0;
               
                break;
        }
    }

    /**
     * The three menu hit tests run on every screen at the buttons' current positions. During play
     * Retry2Start keeps moving those positions up.
     */
    public void pointerReleased(int x, int y) {
         if (check_touch(x, y, mMaxX - mImg_start[startSel].getWidth(), startY, mImg_start[startSel].getWidth(), mImg_start[startSel].getHeight())) {
           selected=0;
           M.GameScreen = 1;
        }
          if (check_touch(x, y, mMaxX - mImg_score[scoreSel].getWidth(), scoreY, mImg_score[scoreSel].getWidth(), mImg_score[moreSel].getHeight())) {                
                   selected=0;
           M.GameScreen = 3;
        }
          //exit
          if (check_touch(x, y, mMaxX - mImg_Exit[ExitSel].getWidth(), ExitY, mImg_Exit[ExitSel].getWidth(), mImg_Exit[ExitSel].getHeight())) {                
                  selected=0;
                  
          // Builds the configuration table and hands it with the MIDlet to VservManager before
          // calling showAtEnd. The return skips the back-button handling for this release.
          configHashTable = new Hashtable ();
        configHashTable.put("showAt", "both");
        configHashTable.put("appId_end", "YOUR_APP_ID");
        configHashTable.put("adTitle", "Example Studio");
        configHashTable.put("viewMandatory_end", "false");
        VservManager vservManager = new VservManager(mid, configHashTable);
                       vservManager.showAtEnd();
        return;
        }

        // Cases 1 and 3 break only on a hit. A miss falls through to the next case, which tests
        // the same rectangle again and also misses. Back from play or scores calls gameReset and
        // jumps straight to screen 0. Back from game over calls reset4Over and scrolls.
        switch (M.GameScreen) {
            case 1:
                if (check_touch(x, y, mMaxX - mImg_Back[0].getWidth(), mMaxY - mImg_Back[0].getHeight(), mImg_Back[0].getWidth(), mImg_Back[0].getHeight())) {
                   BackSel = 0;
                   gameReset();
                   break;
            }
            case 3:
                if (check_touch(x, y, mMaxX - mImg_Back[0].getWidth(), mMaxY - mImg_Back[0].getHeight(), mImg_Back[0].getWidth(), mImg_Back[0].getHeight())) {
                    BackSel = 0;
                    gameReset();
                    break;
                }
            case 2:
                if (check_touch(x, y, mMaxX - mImg_Back[0].getWidth(), mMaxY - mImg_Back[0].getHeight(), mImg_Back[0].getWidth(), mImg_Back[0].getHeight())) {
                    BackSel = 0;
                    reset4Over();
                     }
                 break;
        }
    }

     /**
      * getGameAction maps the device key code to UP, DOWN, FIRE, LEFT or RIGHT. The raw codes
      * tested further down are compared against keyCode directly.
      */
     public void keyPressed(int keyCode) {
         if (gamepausecheck == 1) {
             gamepausecheck = 0;
             checkpause = false;
          repaint();
             }
        int key = getGameAction(keyCode);
        switch (M.GameScreen) {
            case 0:                
                     switch (key) {
                            case Canvas.UP:
                                // UP and DOWN wrap selected within 0 to 2.
                                if (selected == 0)
                                    selected = 2;
                                else
                                    selected--;
                                break;
                            case Canvas.DOWN:
                                 if (selected == 2)
                                    selected = 0;
                                 else
                                    selected++;
                                 break;
                            case Canvas.FIRE:
                                 // Each branch resets selected to 0, so the later tests in this
                                 // case cannot also fire on the same press.
                                 if (selected == 0)
                                {
                                    M.GameScreen =1;  
                                    selected =0;
                                 }
                                  if (selected == 1)
                                {
                                  M.GameScreen =3;  
                                  selected =0;
                                }
                                   if (selected == 2)
                               {
                                  selected =0;
                                  configHashTable = new Hashtable ();
        configHashTable.put("showAt", "both");
        configHashTable.put("appId_end", "YOUR_APP_ID");
        configHashTable.put("adTitle", "Example Studio");
        configHashTable.put("viewMandatory_end", "false");
        VservManager vservManager = new VservManager(mid, configHashTable);
                       vservManager.showAtEnd();
        return;
                      
                             }
                        break;
                    }
                  
                    break;
            case 1:
                switch (key) {
                    case Canvas.LEFT:
                        acx = 1;
                        break;
                    case Canvas.RIGHT:
                        acx = -1;
                        break;
                }
                break;
            case 2:
         switch (key) {
            case Canvas.FIRE:
                reset4Over();
                break;
             case -7:
                 reset4Over();
                 break;
             }
                 break;
            case 3:
        switch (key) {
              case Canvas.FIRE:
                  gameReset();
                  M.GameScreen=0;
                  break;
                      
    }
                      break;
        }

        // Runs after the switch, so it sees the screen value the switch may already have changed.
        // On screen 3 with FIRE, for example, the screen is already 0 by this point.
        if (keyCode == -7) {

            if (M.GameScreen == 1 || M.GameScreen == 3) {
                 gameReset();
                M.GameScreen =0; }
            if (M.GameScreen == 2)
                 reset4Over(); }
        // The star key toggles sound exactly as the sound icon does.
        if (keyCode == KEY_STAR) {
            if (soundsel ==false) {
                soundsel = true;
                sound_on_off = 1;
               
            } else {
                soundsel = false;
                sound_on_off = 0;
            }
        }
         if (M.GameScreen == 1 && keyCode ==-6) {
          if(checkpause==false){
                checkpause=true;
                 }
              else 
                   checkpause=false;
            
     }
    }

    /**
     * Runs once per frame during play. Dcr = speed × 2 is the base scroll step: rows move by Dcr,
     * branches by Dcr/2 and clouds by Dcr/3. At speed 2 that is 4, 2 and 1 px.
     */
    void GameLogic() {
        // speedCounter grows once every 5 frames, so a clock's effect lasts 50 × 5 = 250 frames
        // before speed returns to 2.
        if (speedCounter >=50) {
            speed = 2; }

        int Dcr =( speed*2) ;
        // Keeps sliding the menu layer upward while playing, so the buttons and hill leave the
        // screen.
        Retry2Start();

        Player.touched = false;
         counter++;
        if (counter % 2 == 0) {



            if (acx>0.0f){
                rollCounter += 1;
            } else
                rollCounter -= 1;
              // Java % keeps the sign of a negative value, so rollCounter must not go below zero or
              // rollCounter % 4 would be an invalid frame index. Restarting at 2000 keeps it a
              // multiple of 4.
              if (rollCounter < 0) {
                rollCounter = 2000;
               } }

        // Score;
        if (counter %7 == 0) {
            score++;
         }


        // speed clock

        if (counter %5 == 0) {
            speedCounter++;
         }
        
         // acx > 0 (LEFT) moves the ball left by xInc × speed, for example 3 × 4 = 12 px after a
         // green clock. Only the right edge is clamped afterwards.
         if (Player.x>0 && acx>0.0f) {

            Player.x -= M.xInc*speed;

        }
         if (Player.x < mMaxX - mImg_BallMove[0].getWidth() && acx<0.0f) {
            Player.x += M.xInc*speed;

        }
     if (Player.x > mMaxX - mImg_BallMove[0].getWidth()) {
            Player.x = mMaxX - mImg_BallMove[0].getWidth();
        }        
        // After a pickup, msg.vx serves as a frame counter. The message holds for 51 frames and
        // then rises 15 px per frame until it is above -mMaxY. With mMaxY 320 it starts at 160 and
        // needs 32 frames to leave.
        if (msg.y > -mMaxY) {
            if (msg.vx > 50) {
                msg.y -= 15;
            } else {
                msg.vx++;
            }
        }                       
         for (int i = 0; i < totalcloud; i++) {
            mCloud[i].y -= Dcr/3;
            // A cloud that has left the top is moved below its predecessor in index order. Cloud 0
            // follows cloud 4, so the five clouds form a loop.
            if (mCloud[i].y < -mImg_cloud[1].getHeight()) {
                int sy = 0;
                int x = Math.abs(mRand.nextInt() % (mMaxX - mImg_cloud[1].getWidth()));
                if (i == 0) {
                    sy =  mCloud[4].y+Math.abs(mRand.nextInt() % (mMaxY / 3))+ mImg_cloud[1].getWidth();
                } else {
                    sy =  mCloud[i-1].y+Math.abs(mRand.nextInt() % (mMaxY / 3)) + mImg_cloud[1].getWidth();
                   }
                boolean send =false;
             if(mRand.nextInt()%2==1){
                    send=true;
               }
               mCloud[i].setSweet(x, sy, 20,send);
            } }
        for (int i = 0; i < totalSweet; i++) {
         
            mSweet[i].y -= Dcr;            
            // Strip collisions are tested one pixel above the row's top.
            int y = mSweet[i].y-1;          
            // The ball is treated as a circle of radius r centred at (Player.x + r, Player.y + r).
            int r =mImg_BallMove[0].getWidth()/2;
            // Shifting the test rectangles outward by r, combined with the radius padding in
            // CircRectsOverlap, makes a strip hit depend only on the ball centre. With an even
            // strip width, x = 100 and gapWidth 40, the ball lands when its centre is ≤ 100 or ≥
            // 140, and falls through otherwise.
            int x1 = (mSweet[i].x - mImg_strip.getWidth()-r );
            int x2 = (mSweet[i].x + M.gapWidth+r );
                          // Gift 20 is excluded and the gift is set to 20 after pickup, so each
                          // clock takes effect at most once.
                          if (CircRectsOverlap(mSweet[i].x + (M.gapWidth - mImg_Speed[0].getWidth()) / 2, mSweet[i].y, mImg_Speed[0].getWidth(), mImg_Speed[0].getHeight(), Player.x+r,Player.y+r,r) && mSweet[i].gift !=20) {                                
                msg.pos = mSweet[i].gift;
               msg.y =mMaxY/2;
                msg.vx = 0;
                if (mSweet[i].gift == 0) {
                    speed = 4; 
                } else {
                    speed = 1;  }
                                try{
                                    Soundplaygame();
             }
                               catch(Exception e){
                
            }
               speedCounter = 0;
                mSweet[i].gift = 20;
            }

// stripes
            if (CircRectsOverlap(x1, y, mImg_strip.getWidth(), mImg_strip.getHeight(), Player.x+r,Player.y+r,r) ||CircRectsOverlap(x2, y, mImg_strip.getWidth(), mImg_strip.getHeight(), Player.x+r,Player.y+r,r) )
           {    if (mSweet[i].touched == false) {
                    // bounce over it only first time
                  Player.pos = 0;
                   mSweet[i].touched = true;
                 // A falling ball has negative vy, since y -= vy. This flips vy upward and keeps
                 // two thirds of it: vy -9 becomes 6.
                 Player.vy = -(Player.vy * 2) / 3;
            Soundplaymenu();
                 }
              else {
                    // On later contacts the ball rests on the strip. Its y is snapped to the strip
                    // top below, and vy = Dcr marks that it is riding.
                    Player.touched = true;
                    Player.vy = Dcr;
                }
                Player.y = (mSweet[i].y - mImg_BallMove[0].getHeight());   
            }


            // A row that has passed the top is relaid below its predecessor: the predecessor's y,
            // plus a random 0..mMaxY/3-1, plus M.Diff. Row 0 follows row 7. A new gap position and
            // gift are drawn exactly as in gameReset.
            if (mSweet[i].y < -mImg_strip.getWidth()) {
                
                             int sy = 0;
                             int x = Math.abs(mRand.nextInt() % (mMaxX - M.gapWidth));
                int g = x % 15;
                if (g == 0) {
                    g =Math.abs(mRand.nextInt() % 2);
                    g=((g == 0)? 1:0);
                } else {
                    g = 20;
                }
                if (i == 0) {
                    sy =  mSweet[7].y+Math.abs(mRand.nextInt() % (mMaxY / 3))+ M.Diff;
                } else {
                    sy =  mSweet[i-1].y+Math.abs(mRand.nextInt() % (mMaxY / 3)) + M.Diff;
                   }


                mSweet[i].setSweet(x, sy, g, false);
          } }    
        if (Player.touched) {
            Player.vy = Dcr; } 
        else {
           if (Player.pos < 3) {
                Player.pos++;
            }
            // vy equal to Dcr means the ball was riding a strip on the last frame. It is reset to
            // 0, so the fall starts from rest.
            if (Player.vy == Dcr) {
                        Player.vy = 0; }
                Player.vy -= speed;
            Player.y -= Player.vy;
        }
        // The game ends when the ball is carried past the top or falls below the bottom. msg is
        // parked again so the game-over screen does not show it.
        if (Player.y < -mImg_BallMove[0].getHeight() || Player.y > mMaxY) {
            msg.y = -mMaxY;
            M.GameScreen = 2;
        }

        // The two branches scroll at half the row speed and wrap to the bottom independently.
        mBranchY1 -= (Dcr/2);
        mBranchY2 -= (Dcr/2);
        if ((mBranchY1 < -mImg_Branch[0].getHeight())) {
            mBranchY1 = mMaxY;
        }
        if ((mBranchY2 < -mImg_Branch[0].getHeight())) {
            mBranchY2 = mMaxY;
        }
    }
     
   /**
    * While paused the loop neither sleeps nor repaints, and it stops both players on every pass.
    * Any exception, including an interrupt during sleep, ends the loop.
    */
   public void run() {
        try {
            while (true)
            {
                if (checkpause == false) {
                    Thread.sleep(50);
       repaint();
      
                }
                else{
                    if (bounceSound != null) bounceSound.stop();
                    if (gameplaysound != null) gameplaysound.stop();
                }
            }
        } catch (Exception e) { }
}
    /**
     * Bounds are strict on all four sides. With x 10 and dx 20, only x1 values 11 to 29 count as a
     * hit.
     */
    public boolean check_touch(int x1, int y1, int x, int y, int dx, int dy) {
        if (x1 > x && x1 < x + dx) {
            if (y1 > y && y1 < y + dy) {
                return true;
            }
            return false;
        }
        return false;
    }
    /**
     * For a rectangle at 0,0 that is 20 by 10, a centre of (25, 5) and radius 6: |25 - 10| = 15 ≤
     * 10 + 6, and |5 - 5| = 0 ≤ 5 + 6, so the result is true.
     */
    boolean CircRectsOverlap(int RectX, int RectY, int RectDX, int RectDY, int centerX, int centerY, int radius)
    {
     // overlap test of the rect with the circle's bounding square
    if ((Math.abs(centerX - (RectX + RectDX / 2)) <= (RectDX / 2 + radius))
          && (Math.abs(centerY - (RectY + RectDY / 2)) <= (RectDY / 2 + radius)))
    {
      return true;
    }
    return false;
    }

    /**
     * y is always 0 here, so this returns 0 whenever the hill image has a positive height, and
     * mMaxY/2 otherwise.
     */
    int getY() {
        int y=0;
        if(y<mImg_hill.getHeight()) {
            return y; }
        return mMaxY/2; } 
   }
