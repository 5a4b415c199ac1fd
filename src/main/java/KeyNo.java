/**
 * Holds three key numbers, each initialised to zero.
 */
class KeyNo {
   public int[]  keys = new int[3] ;
   public KeyNo(){
      keys[0] = 0 ;
      keys[1] = 0 ;
      keys[2] = 0 ;
  }
}
