package com.dalnevia.game;

public class SpriteGroup {

    public byte group;   // index of the group within its level
    public byte shape;   // selects the spawn method used in render()

    public int appearAt; // time at which the group appears
    public int count;
    public int[][] positions;
    public int[] speeds;
    public int frame;
    public byte[][] frames;

    private GameEngine owner;

    public SpriteGroup(byte g, int t, byte s, int c, int[][] p, int[] v, int f, 
		       byte[][] fr, GameEngine Owner){
      owner = Owner;
      group = g; shape = s; appearAt = t; count = c; positions = p; speeds = v; frame = f;
      frames = fr;
    }

    public boolean render(int time){
      // Spawns the group's sprites in the owner once its time has come.
      if ( time < appearAt ) return false; // group has not appeared yet

      for (int i=0; i<count; i++) {
        byte[] tmp_shorts = new byte[2];
        tmp_shorts[0] = frames[i][0];  
        tmp_shorts[1] = frames[i][1];
        switch (shape){
          case 1 : owner.spawnShapeOne(group, positions[i][0],
                         positions[i][1],
                         speeds[i], frame, tmp_shorts);        
               break;
          case 2 : owner.spawnShapeTwo(group, positions[i][0],
                            positions[i][1],
                          speeds[i], frame, tmp_shorts);
                    break;
          case 3 : owner.spawnShapeThree(group, positions[i][0],
                            positions[i][1],
                            speeds[i], frame, tmp_shorts);
                    break;
          case 4 : owner.spawnShapeFour(group, positions[i][0],
                           positions[i][1],
                          speeds[i], frame, tmp_shorts);
                    break;
          default : owner.spawnDefaultShape(group, positions[i][0],
                             positions[i][1],
                           speeds[i], frame, tmp_shorts);
          }
      }
      return true;
    }

}
