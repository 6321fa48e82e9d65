package com.dalnevia.game;

/**
 * One timed group of sprites from a scripted level, spawned through its GameEngine.
 */
public class SpriteGroup {

    public byte group;   // index of the group within its level
    public byte shape;   // selects the owner's spawn method used in spawn()

    public int appearAt; // time at which the group appears
    public int count;
    public int[][] positions;
    public int[] speeds;
    public int enemyType;
    public byte[][] frames;

    private GameEngine owner;

    /**
     * positions, speeds and frames must each have at least c rows. f is stored as enemyType.
     */
    public SpriteGroup(byte g, int t, byte s, int c, int[][] p, int[] v, int f, 
		       byte[][] fr, GameEngine owner){
      this.owner = owner;
      group = g; shape = s; appearAt = t; count = c; positions = p; speeds = v; enemyType = f;
      frames = fr;
    }

    /**
     * Nothing here records that the group was spawned. Every call with time at or after appearAt
     * spawns all sprites again, so the caller must stop after the first true.
     */
    public boolean spawn(int time){
      // Spawns the group's sprites in the owner once its time has come.
      if ( time < appearAt ) return false; // group has not appeared yet

      for (int i=0; i<count; i++) {
        // Each sprite gets its own two-element copy rather than the group's row.
        byte[] spriteFrames = new byte[2];
        spriteFrames[0] = frames[i][0];  
        spriteFrames[1] = frames[i][1];
        // Shapes 1 to 4 select specific spawn methods. Any other value uses the default one.
        switch (shape){
          case 1 : owner.spawnShapeOne(group, positions[i][0],
                         positions[i][1],
                         speeds[i], enemyType, spriteFrames);        
               break;
          case 2 : owner.spawnShapeTwo(group, positions[i][0],
                            positions[i][1],
                          speeds[i], enemyType, spriteFrames);
                    break;
          case 3 : owner.spawnShapeThree(group, positions[i][0],
                            positions[i][1],
                            speeds[i], enemyType, spriteFrames);
                    break;
          case 4 : owner.spawnShapeFour(group, positions[i][0],
                           positions[i][1],
                          speeds[i], enemyType, spriteFrames);
                    break;
          default : owner.spawnDefaultShape(group, positions[i][0],
                             positions[i][1],
                           speeds[i], enemyType, spriteFrames);
          }
      }
      return true;
    }

}
