/**
 * Walks a format string run by run. A '#' run continues over '#', '9' and ','; a '9' run over '9'
 * and ','; a 'Z' run over 'Z', '9' and ','; an 'A' run over 'A'; any other character is one step.
 * For example, "ZZ9-AA" gives "ZZ9", "-" and "AA".
 */
class ExpFormat
  {
  public ExpFormat(String fmtStr,String inpStr)
    {
    char[] fBuf;
    char[] iBuf;
    fBuf = fmtStr.toCharArray();
    iBuf = inpStr.toCharArray();
    int  maxLen = fmtStr.length();
    // skip over each run of format characters
    for (int ix=0;ix<maxLen;ix++)
      {
      int nde = ix+1;
      switch (fBuf[ix])
        {
        case '#':
          for (nde=ix;nde<maxLen;nde++)
            if (fBuf[nde]!='#' && fBuf[nde]!='9' && fBuf[nde]!=',') break;
          break;
        case '9':
          for (nde=ix;nde<maxLen;nde++)
            if (fBuf[nde] != ',' && fBuf[nde]!='9') break;
          break;
        case 'Z':
          for (nde=ix;nde<maxLen;nde++)
            if (fBuf[nde]!='Z' && fBuf[nde]!='9' && fBuf[nde]!=',') break;
          break;
        case 'A' :
          for (nde=ix;nde<maxLen;nde++)
            if (fBuf[nde]!='A') break;
          break;
        case '-' :
          continue;
        }
      ix = nde-1;
      }
    }
  }
