/*
 * Loads a key file into KeyRec records, up to MAX_ROW of them. Each record holds up to three key
 * numbers, a title, an optional goto file name and URL, and explanation text. The constructor does
 * all the work in two passes. First it parses the key lines and gathers the lines below each one
 * as that key's explanation. Then it replaces any explanation of 4 to 64 characters with the
 * contents of the file that the explanation names. The getters then read the filled records by
 * index.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

class KeyData {

  public KeyData(String szfname) {
     try {
        File file = new File(szfname);
        byte[] b = new byte[(int) file.length()];
        FileInputStream fin = new FileInputStream(file);
        int n = fin.read(b);
        // Empty lines vanish here, because the tokenizer treats runs of CR and LF as a single
        // break.
        StringTokenizer stk = new StringTokenizer(new String(b, 0, n ), "\r\n");
        nCnt = 0;
        while (stk.hasMoreTokens()) {
          String szBuf = stk.nextToken();
          // "<Key a-b-c>Title[#Goto file][#URL url]" starts a record; other lines are its explanation
          if(szBuf.startsWith("<Key ")) {
             krRec[nCnt] = new  KeyRec() ;
             int n1 = szBuf.indexOf('>',3) ;
             krRec[nCnt].szFName = "";
             krRec[nCnt].szTitle = (szBuf.substring(n1+1)) ;
             // #Goto is cut off first and takes the whole tail. So "T#Goto f#URL u" gives the file
             // name "f#URL u" and finds no URL. Only the order "T#URL u#Goto f" yields both
             // values.
             int n2 = krRec[nCnt].szTitle.indexOf("#Goto ") ;
             if (n2 != -1 ){
               krRec[nCnt].szFName = (krRec[nCnt].szTitle.substring(n2+6));
               krRec[nCnt].szTitle = (krRec[nCnt].szTitle.substring(0,n2)) ;
             }
             n2 = krRec[nCnt].szTitle.indexOf("#URL ") ;
             if (n2 != -1 ){
               krRec[nCnt].szURL =    (krRec[nCnt].szTitle.substring(n2+5));
               krRec[nCnt].szTitle = (krRec[nCnt].szTitle.substring(0,n2)) ;
             }
             else
                krRec[nCnt].szURL = "";
             krRec[nCnt].szExp = "";
             // The text between "<Key " and '>', such as "2-10-1", is split into nKey {2, 10, 1}.
             String szBuf1 = szBuf.substring(5,n1);
             StringTokenizer st1 = new StringTokenizer(szBuf1, "-");
             int k = 0 ;
             while (st1.hasMoreTokens()) {
               krRec[nCnt].nKey[k++] = Integer.parseInt(st1.nextToken());
             }
             nCnt++;
          }
          else if (nCnt > 0) {
             // Explanation lines need a key line somewhere above them; lines before the first
             // key line are skipped.
             krRec[nCnt-1].szExp = krRec[nCnt-1].szExp.concat(szBuf).concat("\n");
          }
       }
       fin.close();
    } catch( IOException e ) {
      System.out.println("ERR");
    }
    // A short explanation is taken as a file name, relative to the key file, whose contents replace it
    for (int i = 0; i < nCnt; i++){
         // Example: the explanation "a.txt\n" under the key file "data/k.txt" is read from
         // "data/a.txt". If that file cannot be opened, the original text stays.
         if (krRec[i].szExp.length() < 4  || krRec[i].szExp.length()>64 ) continue;
         int m1 = szfname.lastIndexOf("/") ;
         String szrspath = "";
         if(m1>=0)   szrspath = szfname.substring(0,m1+1) ;
         String szfile1 = szrspath.concat(krRec[i].szExp);
         m1 = szfile1.lastIndexOf("\n");
         // Drops the trailing newline that every gathered explanation ends with.
         if(m1>0)  szfile1 = szfile1.substring(0,m1);
         try {
            File file1 = new File(  szfile1);
            byte[] b1 = new byte[(int) file1.length()];
            FileInputStream fin1 = new FileInputStream(file1);
            int n = fin1.read(b1);
            StringTokenizer stk1 =
            new StringTokenizer(new String(b1, 0, n), "\r\n");
            krRec[i].szExp = "";
            while (stk1.hasMoreTokens()) {
              String szBuf = stk1.nextToken();
              krRec[i].szExp =krRec[i].szExp.concat(szBuf).concat("\n");
            }
            fin1.close();
         } catch (IOException e1){
         }
    }
  }

  public static void main (String[] args){
     new KeyData("c:\\forte4j\\Development\\Htss\\KeyDataFile.txt") ;
  }

  public int getKey(int i,int j){
    return krRec[i].nKey[j] ;
  }
  public String getTitle(int i){
    return krRec[i].szTitle ;
  }
  public String getURL(int i){
    return krRec[i].szURL ;
  }
  public String getExp(int i){
    return  krRec[i].szExp ;
  }

  public String getFName(int i){
    return krRec[i].szFName ;
  }

  public KeyRec  getRec(int i){
    return  krRec[i] ;
  }


  /**
   * nCnt counts the filled slots of krRec, starting from index 0. The getters do no bounds check,
   * so callers must keep i below nCnt.
   */
  static int MAX_ROW = 120 ;
  public int nCnt ;
  public KeyRec[] krRec =  new KeyRec[MAX_ROW] ;
}
