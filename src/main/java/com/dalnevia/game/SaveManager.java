package com.dalnevia.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Every record is addressed by the record ID that addRecord assigned when the store was created,
 * so the IDs listed below depend on the order of the addRecord calls in createDefaults().
 */
public class SaveManager {
    // Save manager. Handles reading and writing of the record store and
    // loading of the level, trajectory and image resources.
    // Save data organized in multiple records:
    //   1: option flags, 2: level and score at the last new top score,
    //   3: level and score, 4: saved game,
    //   5: player name, 6: new high score marker, 7-16: high score table
    private RecordStore recordStore;               // RMS object
    private String[] imageNames;                   // image file names

    private byte flags;               // boolean flag variables
    private int  topLevel;
    private int  topScore;
    private int  level;
    private int  score;
    private boolean hasSave;          // indicates if saved game available
    private String playerName;        // for high scores
    private boolean newHighScore;    // true once a new top score is set
    private int[]    hiscoreScores;
    private String[] hiscoreNames;
    /**
     * Records 7 through 6+NTOPREC hold the table, so changing this shifts nothing else but needs a
     * new store to match.
     */
    private final int NTOPREC  = 10;   // no. of hiscore records
    
    public boolean ready = false;
    public String title =  null;

    // 2 parts: open, then initialize if empty
    public int openStore(int[] progress){
      // Tries to open the record store. If it is empty, writes default records
      // (initializing). Then reads the stored state and closes the store.
      // 
      // Parameters:
      //   - progress: progress counters, advanced at each step
      //
      // Returns:
      //    0 for success
      //    4 if the record store cannot be opened
      
      initImageNames();
      // No state is read when the store cannot be opened, so every field keeps its initial value.
      if (!openRecords()) return 4;
      // This also counts as empty when getNumRecords() throws, so defaults may be written to a
      // store that could not be inspected.
      if ( isEmpty() ) {   // if store has no records
        // assume it is brand-new and create the records
        progress[1] += 3;
        progress[0] += 1;
        createDefaults();
        progress[0] += 1;
      }
      else {
        progress[0] += 1;
        progress[1] += 1;
      }
      // This runs in both branches, so a new store is read back from the defaults just written
      // rather than from the assignments in createDefaults().
      readState();
      closeRecords();
      return 0;
    }
  
    public boolean isEmpty(){
      // checks if the store is empty, for default creation
        try {
            int size = recordStore.getNumRecords();
            if ( size != 0 ) return false;
        }
        catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        // Any failure reaching this point is treated as an empty store.
        return true;             // return true unless checks pass
    } // end isEmpty()

    /**
     * Records must be added in exactly this order, because readState() and the setRecord calls
     * rely on IDs 1 to 16 landing where the class comment says. An exception partway stops the
     * sequence, and the records already added remain.
     */
    private void createDefaults(){
      // default values for the various save usages
        try {
            byte[] record = new byte[16];
            
            // intermediate fields, used for i/o conversion
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream      stream = new DataOutputStream(buffer);
            
            // rec 1: default flags
            flags = 15;               // all flags set to true
            // 15 sets bits 1, 2, 4 and 8, which saveFlags() maps to boss, spiral, bigBoss and
            // weapon.
            record[0] = flags;
            recordStore.addRecord(record, 0, 1);

            topLevel=0; topScore=0;
            level=0; score = 0;

            // expand defaults into record 2
            try{
                // write each int into the stream
                stream.writeInt(topLevel);
                stream.writeInt(topScore);
            }
            catch (IOException e) {
                System.out.println(e);
                e.printStackTrace();
            }
            // move stream content (as a byte array) to record store
            record = buffer.toByteArray();
            // Records 2 and 3 are each 8 bytes, two big-endian ints, matching the two readInt
            // calls in readState().
            recordStore.addRecord(record, 0, record.length );

            // record 3 starts with the same content
            recordStore.addRecord(record, 0, record.length );

            // reset buffer for next record
            buffer.reset();  
            
            // Indicate no saved game exists
            hasSave = false;

            // now save progress indicators in record 4
            try{
                // Record 4 is 10 bytes: marker byte, int, then five bytes. saveProgress() writes
                // and loadProgress() reads the same order, so all three must change together.
                stream.writeByte(0);      // indicates absence of saved game
                stream.writeInt(0);       // progress values needed to restore game
                stream.writeByte(0);
                stream.writeByte(0);
                stream.writeByte(0);
                stream.writeByte(0);
                stream.writeByte(0);
            }
            catch (IOException e) {
                System.out.println(e);
                e.printStackTrace();
            }
            record = buffer.toByteArray();
            recordStore.addRecord(record, 0, record.length );            

            // reset buffer for next record
            buffer.reset();  
            
            // record 5: store player name for highscores
            try{
			  // writeUTF stores a 2-byte length followed by the modified UTF-8 bytes, which
			  // readUTF in readState() expects.
			  stream.writeUTF("PLAYER");        // default player name
            }
            catch (IOException e) {
                System.out.println(e);
                e.printStackTrace();
            }
            record = buffer.toByteArray();
            recordStore.addRecord(record, 0, record.length );   
            
            // Initialize new highscore marker (flag) in record 6
            newHighScore = false;
            record = new byte[1];
            record[0] = 0;
            recordStore.addRecord(record, 0, 1);

            // Create and save default highscore records, one per entry
            hiscoreScores = new int[NTOPREC];
            hiscoreNames  = new String[NTOPREC];
            try {
              for (int i=0; i<NTOPREC; i++) {
                // This gives 10000, 9000, and so on down to 1000, in descending order.
                // addHighScore() depends on the table staying sorted this way.
                hiscoreScores[i] = 10000 - i * 1000;
                hiscoreNames[i]  = "ACME";
                // Without this reset each record would also contain all the entries written before
                // it.
                buffer.reset(); // reset buffer for next record
                stream.writeInt(hiscoreScores[i]);
                stream.writeUTF(hiscoreNames[i]);
                record = buffer.toByteArray();
                recordStore.addRecord(record, 0, record.length);
              }
            }
            catch (IOException e) {
                System.out.println(e);
                e.printStackTrace();
            }
            stream.close();
        }
        catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        
    } // end createDefaults()
    
    /**
     * An exception stops reading at that point, and fields not yet reached keep their previous
     * values.
     */
    private void readState(){
      // Initialize in-memory state from the record store, using the record
      // indices built by createDefaults().
        try {
            // record 1, boolean flags
            flags = recordStore.getRecord(1)[0];
            
            // record 2
            byte[] record = recordStore.getRecord(2);
            // associate a byte input stream with the record
            ByteArrayInputStream buffer = new ByteArrayInputStream(record);
            DataInputStream      stream = new DataInputStream(buffer);
            topLevel = stream.readInt();
            topScore = stream.readInt();
            stream.close();  // explicit, even though overwritten in code below
            
            // same for record 3
            record = recordStore.getRecord(3);
            buffer = new ByteArrayInputStream(record);
            stream = new DataInputStream(buffer);
            level = stream.readInt();
            score = stream.readInt();
            stream.close();  // explicit, even though overwritten in code below
            
            // record 4, indicates if save game exists
            record = recordStore.getRecord(4);
            // Any non-zero marker byte counts as a saved game.
            if ( record[0] == 0 ) hasSave = false;
            else hasSave = true;
            
            // record 5, player name for highscores
            record = recordStore.getRecord(5);
            buffer = new ByteArrayInputStream(record);
            stream = new DataInputStream(buffer);
            playerName = stream.readUTF();
            stream.close();
            
            // record 6, new high score marker
            record = recordStore.getRecord(6);
            if ( record[0] == 0 ) newHighScore = false;
            else newHighScore = true;
            
            // records 7 through 7+NTOPREC-1, the highscore/player entries
            hiscoreScores = new int[NTOPREC];
            hiscoreNames  = new String[NTOPREC];
            for (int i=0; i<NTOPREC; i++) {
              record = recordStore.getRecord(7+i);
              buffer = new ByteArrayInputStream(record);
              stream = new DataInputStream(buffer);
              hiscoreScores[i] = stream.readInt();
              hiscoreNames[i]  = stream.readUTF();
              stream.close();
            }
            
        }
        catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }
  
    /**
     * The in-memory flags change even when the store cannot be opened. In that case they are not
     * persisted.
     */
    public void saveFlags(boolean boss, boolean spiral, 
                          boolean bigBoss, boolean weapon, int extra){
      // saves new flag settings into the record
        flags = 0;
        // Bit values: boss 1, spiral 2, bigBoss 4, weapon 8. For example, boss and weapon together
        // give 9.
        if (boss)    flags++;
        if (spiral)  flags += 2;
        if (bigBoss) flags += 4;
        if (weapon)  flags += 8;
        try {
            if ( openRecords() ) {
                byte[] record = new byte[1];
                record[0] = flags; 
                recordStore.setRecord(1, record, 0, record.length);
                closeRecords();
            }
        }
        catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }  
    }
    
    public void saveProgress(boolean saveTheGame, Player player,
                             int currentLevel, int points, int levelProgress){
      // For (potential) saved/interrupted game. Adds the points to the
      // score and stores level and score, then the saved game record.
        
        try {
            // intermediate fields, used for i/o conversion
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream      stream = new DataOutputStream(buffer);
            // The score grows in memory even if the store then fails to open.
            score = score + points;
            if ( openRecords() ) {
                // overwrite level number and save score in record 3
                try{
                    // This stores the level field, not currentLevel. currentLevel goes only into
                    // record 4.
                    stream.writeInt(level);
                    stream.writeInt(score);
                }
                catch (IOException e) {
                    System.out.println(e);
                    e.printStackTrace();
                }
                byte[] record = buffer.toByteArray();
                recordStore.setRecord(3, record, 0, record.length );
                buffer.reset();  // start a new stream

                // The in-memory marker is set before the write, so hasSavedGame() reflects it even
                // if the setRecord call fails.
                hasSave=saveTheGame;
                byte s;
                if ( hasSave ) s=1;
                else s=0;
                
                try{
                    stream.writeByte(s);      // saved game marker
                    // player is dereferenced only in this branch, so it may be null when
                    // saveTheGame is false.
                    if ( hasSave ) {
                        stream.writeInt(player.experience);       // progress values needed to restore game
                        stream.writeByte(player.level);
                        stream.writeByte(player.multiplier);
                        stream.writeByte(player.weaponLevel);
                    }
                    else {
                        stream.writeInt(0);       
                        stream.writeByte(0);
                        stream.writeByte(0);
                        stream.writeByte(0);
                    }
                    // writeByte keeps only the low 8 bits and loadProgress reads them back signed.
                    // For example, 200 returns as -56, so these values must stay within -128 to
                    // 127.
                    stream.writeByte(currentLevel);
                    stream.writeByte(levelProgress);
                }
                catch (IOException e) {
                    System.out.println(e);
                    e.printStackTrace();
                }
                record = buffer.toByteArray();
                stream.close();
                recordStore.setRecord(4, record, 0, record.length );     
                
                closeRecords();
            }
        }
        catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        
    }

    /**
     * This reads the in-memory flags, not the store. The result is always 0.
     */
    public int readFlags(boolean[] flagArray){
      //  populates the flagArray from the byte array
        flagArray[0] = (flags & 1) != 0;
        flagArray[1] = (flags & 2) != 0;
        flagArray[2] = (flags & 4) != 0;
        flagArray[3] = (flags & 8) != 0;
        return 0;
    }

    /**
     * The check uses the in-memory marker. The method returns true whenever it is set, even if the
     * store could not be opened or read.
     */
    public boolean loadProgress(Player player, GameEngine game){
      // restores interrupted game values from record store. 
      // Returns false if no saved game exists.
      if ( !hasSave ) return false;
      try {
        if ( openRecords() ) {
          // read record  4
          byte[] record = recordStore.getRecord(4);
          // associate a byte input stream with the record
          ByteArrayInputStream buffer = new ByteArrayInputStream(record);
          DataInputStream      stream = new DataInputStream(buffer);

          // read the progress data, one byte or int at a time: 
          try{
            // The marker byte is skipped because hasSave has already been decided.
            stream.readByte();     // saved game marker
            player.experience  = stream.readInt();
            player.level       = stream.readByte();
            player.multiplier  = stream.readByte();
            player.weaponLevel = stream.readByte();
            game.currentLevel  = stream.readByte();
            game.levelProgress = stream.readByte();
          }
          catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
          }
          // fireInterval must be set after weaponLevel is read: 250 for weapon level 3, 125
          // otherwise.
          stream.close();
            
          // apply dependent settings
          if      ( player.weaponLevel == 3 ) player.fireInterval = 250;
          else player.fireInterval = 125;
          closeRecords();
        }
      }
       catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
      return true;
        
    }

    public boolean hasSavedGame(){
      // returns true if a saved game exists
	return hasSave;
    }

    private String getPlayerName(){
      // returns player name
      return playerName;
    }

    /**
     * The caller's arrays need at least NTOPREC entries. Only index 0 can be flagged as new, and
     * the other entries are cleared.
     */
    public void getHighScores(int[] scores, String[] names, boolean[] newHiscore){

      for (int i=0; i<NTOPREC; i++) {
        scores[i] = hiscoreScores[i];
        names[i]  = hiscoreNames[i];
        if ( newHiscore != null ) {newHiscore[i] = false;}
      }
      if ( newHiscore != null ) {newHiscore[0] = newHighScore;}
    }

    /**
     * The score parameter shadows the field. this.score is the running game score written to
     * record 2.
     */
    public boolean addHighScore(int score){
      // checks if score merits a highscore entry and inserts it.
      // Returns true if hiscore entry added. The table is saved whenever
      // the record store could be opened.
      boolean entryAdded = false;
      String name = getPlayerName();
      try {
        // intermediate fields, used for i/o conversion
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream      stream = new DataOutputStream(buffer);
        // If the store cannot be opened, neither the table nor the marker changes, and false is
        // returned.
        if ( openRecords() ) {
          // Scan hiscore table for the first lower score
          int i=0;
          // Using <= places ties below existing equal scores. For example, 5500 against the
          // default table stops at i=5 (5000), and 10000 lands at i=1, so it does not set the
          // top-score marker.
          for (i=0; i<NTOPREC && score <= hiscoreScores[i]; i++) {
            // no op, just keep looking for a lower score in table
          }
          // A score no higher than the last entry leaves the table unchanged.
          if (i<NTOPREC) {
            // shift the lower entries down by one
            for (int j=NTOPREC-1; j>i; j--) {
              hiscoreScores[j] = hiscoreScores[j-1];
              hiscoreNames[j]  = hiscoreNames[j-1];
            }
            // The shift drops the former last entry.
            hiscoreScores[i] = score;
            hiscoreNames[i]  = name;
            // A new top score also sets the marker in record 6 and
            // stores level and current score in record 2.
            if ( i==0 ) {
              newHighScore = true;
              byte[] rec = new byte[1];
              rec[0] = 1;
              recordStore.setRecord(6, rec, 0, rec.length);
              try {
                // Record 2 takes the level and running score from the fields, not the score being
                // ranked.
                stream.writeInt(level);
                stream.writeInt(this.score);
              }
              catch (IOException e) {
                System.out.println(e);
                e.printStackTrace();
              }
              byte[] record = buffer.toByteArray();
              recordStore.setRecord(2, record, 0, record.length);
            }
            // this applies to any new entry regardless
            entryAdded = true;
          }
          // Save updated table regardless
          try {
            // All NTOPREC records are rewritten even when no entry was added.
            for (i=0; i<NTOPREC; i++) {
              buffer.reset(); // reset buffer for next record
              stream.writeInt(hiscoreScores[i]);
              stream.writeUTF(hiscoreNames[i]);
              byte[] record = buffer.toByteArray();
              recordStore.setRecord(7+i, record, 0, record.length);
            }
          }
          catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
          }
          stream.close();
          // shut down
          closeRecords();
        }
      }
      catch (Exception e) {
        System.out.println(e);
        e.printStackTrace();
      }
      return entryAdded;
    }

    /**
     * level is incremented in memory even when the store cannot be opened, and then it is not
     * saved.
     */
    public void advanceLevel(){
      //  increments the level in memory, then saves it  
      try {
        // intermediate fields, used for i/o conversion
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream      stream = new DataOutputStream(buffer);
        level++;
        if ( openRecords() ) {
          try{
              stream.writeInt(level);
              stream.writeInt(score);
          }
          catch (IOException e) {
              System.out.println(e);
              e.printStackTrace();
          }
          byte[] record = buffer.toByteArray();
          stream.close();
          recordStore.setRecord(3, record, 0, record.length );     
          closeRecords();
        }
      }
      catch (Exception e) {
        System.out.println(e);
        e.printStackTrace();
      }
    }

    public int getLevelCount(){
      // returns number of scripted levels. Read from file header.
      int result;
      DataInputStream is = null;
      try {
        is = new DataInputStream(
                               this.getClass().getResourceAsStream("/levelDefN400.bin"));
        // The first int of the level file is the level count. A missing resource or any read
        // failure returns 0.
        result = is.readInt();
        is.close();
        is=null;
        return result;
      }
      catch (Exception e) {
        try{
          if ( is != null ) is.close();
        }
        catch (Exception e2) {}
        return 0;
      }
    }

    /**
     * An exception leaves the game partially filled: whatever was read before the failure stays.
     */
    public void loadLevel(int levelIndex, GameEngine game){
      // retrieve scripted level "levelIndex", indexed from 0
      // populates game fields levelType, groupSpriteCounts, groupKinds
      // and levelLength, and adds the sprite groups.
      DataInputStream is = null;
      try {
        byte collectionCount;
        is = new DataInputStream(
                               this.getClass().getResourceAsStream("/levelDefN400.bin"));
        // the header holds the offset of each level after the count
        is.skip(4*(levelIndex+1));
        // Offsets start after the 4-byte count. For example, levelIndex 2 skips 12 bytes and reads
        // the offset stored in bytes 12 to 15.
        int next = is.readInt(); // position of the level in the file
        // The offset is counted from the start of the file, and the stream cannot seek back, so it
        // is opened a second time.
        is.close();
        is = new DataInputStream(
                               this.getClass().getResourceAsStream("/levelDefN400.bin"));
        is.skip(next);
        
        // read level header
        game.levelType = is.readByte();
        // Only level type 0 is parsed. Other types leave the group fields and levelLength
        // untouched.
        if (game.levelType==0) {
          collectionCount = is.readByte();
          game.groupSpriteCounts = new int[collectionCount];
          game.groupKinds = new int[collectionCount]; 
          for (int i=0; i<collectionCount; i++) {
            game.groupSpriteCounts[i] = 0;
          }
          
          // read each sprite collection from the file
          for (int i=0; i<collectionCount; i++) {
            int     appearAt;
            byte    count;

            // collection header
            appearAt = is.readInt();
            // Collection header layout: int appearAt, then the bytes f, kind, shape and count, 8
            // bytes in total.
            byte f = is.readByte();
            game.groupKinds[i] = is.readByte();
            byte sh = is.readByte();
            // count is read as a signed byte, so it must be 0 to 127. A negative value makes the
            // array allocation throw, and the level load stops there.
            count = is.readByte();                  // sprite count
            game.groupSpriteCounts[i] = count;

            // sprites
            int[][] pos        = new int[count][2];
            int[]   speed      = new int[count]; 
            byte[][] frame     = new byte[count][2];
            // Each sprite takes 14 bytes: three ints and two bytes. For example, 3 sprites take 42
            // bytes.
            for (int j=0; j<count; j++) {
              pos[j][0]    = is.readInt();
              pos[j][1]    = is.readInt();
              speed[j]     = is.readInt();
              frame[j][0]  = is.readByte();
              frame[j][1]  = is.readByte();
            }
            game.addSpriteGroup((byte)i, appearAt, sh, count, pos, speed,
                          f, frame);
          }
          // levelLength follows the last collection, so the collection layout must be read exactly
          // for this to line up.
          game.levelLength = is.readInt();
          // collection loop end
        }
       // close the file
        is.close();
        is = null;
      }
      catch (Exception e) {
        try {
          if ( is != null ) is.close();
        }
        catch (Exception e2) {}
      }
    }
    
    /**
     * File layout: int count, count offset ints, then for each group a byte n followed by n pairs
     * of ints. Returns null on any failure.
     */
    public int[][][] loadTrajectories(){
      // Read the itineraries file used to support scripted levels.
      int[][][] result;
      DataInputStream is = null;
      try {
        is = new DataInputStream(
                               this.getClass().getResourceAsStream("/trajN400_100.bin"));
        // read the count
        int count = is.readInt();
        result = new int[count][][];
        // Groups are read in sequence, so the offsets are not needed here.
        is.skip(4*count);       // skip over the offsets
        // read each group 
        for (int i=0; i<count; i++) {
          int groupCount;
          // A signed byte, so each group holds at most 127 points.
          groupCount = is.readByte();
          int[][] traj = new int[2][groupCount];
          for (int j=0; j<groupCount; j++) {
            traj[0][j] = is.readInt();
            traj[1][j] = is.readInt();
          }
          result[i] = traj;
        }
        is.close();
        is = null;
      }
      catch (Exception e) {
        result = null;
        try {
          if ( is != null ) is.close();
        }
        catch (Exception e2) {}
      }
      return result;
    }

    private boolean openRecords(){
      // Retrieve (or create) a named record store for save/restore. 
        try {
          // The second param indicates that the store will be created 
          // if it does not already exist.
          recordStore = RecordStore.openRecordStore("JeuAAFQVGA", true);
          // The store is reopened on every access, and each call replaces recordStore. Every
          // record method must run between openRecords() and closeRecords().
          return true;
        } catch (RecordStoreException e) {
          return false;
        }
   }

    private void closeRecords(){
      // Close the record store. 
      if (recordStore != null) {
        try {
          recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        // The field is cleared even if closing fails, so no method keeps using a closed store.
        recordStore = null;
      }
    }

   /**
    * Indices are fixed and loadImage() callers depend on them. Changing any position means
    * updating every caller.
    */
   public void initImageNames(){
     // 98 entries, so the highest index in use is 97.
     imageNames = new String[98];                // explicit count
     // Indices 1 to 10 hold "0.gif" to "9.gif", and indices 11 to 20 hold "0g.gif" to "9g.gif".
     for (int i=0; i<10; i++) {
       imageNames[1+i] = i + ".gif";
     }
     for (int i=0; i<10; i++) {
       imageNames[11+i] = i + "g.gif";
     }
     imageNames[0] = "_1up.gif";
     imageNames[21] = "bigbossCentre.gif";
     imageNames[22] = "bigbossCentreMask.gif";
     imageNames[23] = "bigbossDroite.gif";
     imageNames[24] = "bigbossDroiteMask.gif";
     imageNames[25] = "bigbossGauche.gif";
     imageNames[26] = "bigbossGaucheMask.gif"; 
     imageNames[27] = "bonus.gif";
     imageNames[28] = "bonusShield.gif";
     imageNames[29] = "bonusSpecialFire.gif";
     imageNames[30] = "boule1.gif";
     imageNames[31] = "boule2.gif";
     imageNames[32] = "boule3.gif";
     imageNames[33] = "cleared.gif";
     imageNames[34] = "cone1.gif";
     imageNames[35] = "coneE1.gif";
     imageNames[36] = "controleScr.gif";
     imageNames[37] = "explosion1.gif";
     imageNames[38] = "explosion2.gif";
     imageNames[39] = "explosion3.gif";
     imageNames[40] = "flameche1.gif";
     imageNames[41] = "flameche2.gif";
     // Indices 42 to 49 hold fond1.jpg to fond8.jpg.
     for (int i=0; i<8; i++) {
       imageNames[42+i] = "fond" + (i+1) + ".jpg";
     }
     imageNames[50] = "fondHyperspace.jpg";
     imageNames[51] = "gameOver.gif";
     imageNames[52] = "hiscoreM.gif";
     imageNames[53] = "hiscores.gif";
     imageNames[54] = "hyperspace.gif";
     imageNames[55] = "iconeShield.gif";
     imageNames[56] = "iconeSpirale.gif";
     imageNames[57] = "l.gif";
     imageNames[58] = "level.gif";
     imageNames[59] = "menuControls.gif";
     imageNames[60] = "mine1.gif";
     imageNames[61] = "mine2.gif";
     imageNames[62] = "miniBoss.gif";
     imageNames[63] = "resume.gif";
     for (int i=0; i<4; i++) {
       imageNames[64+i] = "shield" + (i+1) + ".gif";
     }
     imageNames[68] = "soundOff.gif";
     imageNames[69] = "soundOn.gif";
     imageNames[70] = "start.gif";
     imageNames[71] = "tirBigBossCentre1.gif";
     imageNames[72] = "tirBigBossGros.gif";
     imageNames[73] = "tirBoule.gif";
     imageNames[74] = "tirCone.gif";
     imageNames[75] = "tirConeE.gif";
     imageNames[76] = "tirMine.gif";
     // Five sets of three, covering indices 77 to 91.
     for (int i=0; i<3; i++) {
       imageNames[77+i] = "tirVaisseau1_" + (i+1) + ".gif";
       imageNames[80+i] = "tirVaisseau2_" + (i+1) + ".gif";
       imageNames[83+i] = "tirVaisseau3d_" + (i+1) + ".gif";
       imageNames[86+i] = "tirVaisseau3g_" + (i+1) + ".gif";
       imageNames[89+i] = "tirVaisseau4_" + (i+1) + ".gif";
     }
     imageNames[92] = "titre.gif";
     imageNames[93] = "vaisseau1b.gif";
     imageNames[94] = "vaisseau2b.gif";
     imageNames[95] = "vaisseauMask1b.gif";
     imageNames[96] = "vaisseauMask2b.gif";
     imageNames[97] = "vie.gif";
   }

   public Image loadImage(int imgIndex){
     // loads an image from the /img/ resources
     try{
       // Only IOException yields null. An index outside 0 to 97 throws, and so does calling this
       // before initImageNames().
       return Image.createImage("/img/" + imageNames[imgIndex]);
     }
     catch (IOException e){
       System.out.println("Exception lance dans loadImage(): " + e.getMessage());
       return null;
     }
   }

}
