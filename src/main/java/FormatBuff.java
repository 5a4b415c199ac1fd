/**
 * Formats a value through an edit picture: runs of 9, Z, # and ',' take digits, runs of A, C and S
 * take non-digit text, and other pattern characters are copied as they are. convert walks the
 * pattern and passes each run to numeric or chara, and both consume from the front of one shared
 * buffer, so each run continues where the previous one stopped. A trailing "-d" suffix lists
 * delimiter characters; before each run, descript removes the first delimiter in the buffer, and
 * its position caps how much that run may take.
 */
class FormatBuff {
    public FormatBuff(String data) {
        p_Data = data;
    }
    public FormatBuff(String pattern, String value) {
        p_Data = convert(pattern, value);
    }

    public String toString() {
        return p_Data;
    }

    /**
     * Removes the range [start, end) by rebuilding the buffer and returns the new length.
     */
    private int delete(StringBuffer buf, int start, int end) {
        String   work = buf.toString().substring(end);
        buf.setLength(start);
        buf.append(work);
        return buf.length();
    }

    private int deleteCharAt(StringBuffer buf, int pos) {
        return delete(buf, pos, pos+1);
    }

    /**
     * Deletes the first buffer character found in desc and returns its index, which is how many
     * characters precede it; with no match or a null desc it returns the buffer length. E.g.
     * "12/34" with "/" becomes "1234" and returns 2.
     */
    public int descript(String desc, StringBuffer buf) {
        int     i;
        int     j;

        if (desc == null) {
            return buf.length();
        }

        for (i=0; i<buf.length(); i++) {
            for (j=0; j<desc.length(); j++) {
                if (desc.charAt(j) == buf.charAt(i)) {
                    deleteCharAt(buf, i);
                    break;
                }
            }
            if (j < desc.length()) { 
                break;
            }
        }
        return i;
    }

    public String convert(String inPattern, String data) {
        int    i;
        int    j;
        StringBuffer buf = new StringBuffer(data);
        StringBuffer string = new StringBuffer();
        String dStr = null;
        // The suffix starts at the last "-d", and the character just before it is cut too, so
        // "99/99 -d/" gives pattern "99/99" and delimiters "/"; a "-d" at position 0 is not taken
        // as a suffix.
        int dPos = inPattern.lastIndexOf("-d");

        if (dPos > 0) {
            dStr = inPattern.substring(dPos+2);
            inPattern = inPattern.substring(0, dPos-1);
        }
        for (i=0; i<inPattern.length(); i++) {
            switch (inPattern.charAt(i)) {
                case 'Z':
                case '9':
                case '#':
                    for (j=i; j<inPattern.length()
                              && (
                                  inPattern.charAt(j) == '9'
                                  || inPattern.charAt(j) == 'Z'
                                  || inPattern.charAt(j) == '#'
                                  || inPattern.charAt(j) == ','
                                 )
                          ; j++) {
                    }
                    String x = numeric(inPattern.substring(i, j), buf, descript(dStr, buf));
                    if (x != null) {
                        string.append(x);
                    }
                    // i moves to the run's last character so the loop resumes right after the run.
                    i=j-1;
                    break;
                case 'S':
                case 'C':
                case 'A':
                    int j2;
                    for (j2=i; j2<inPattern.length()
                               && (
                                   inPattern.charAt(j2) == 'A'
                                   || inPattern.charAt(j2) == 'S'
                                   || inPattern.charAt(j2) == 'C'
                                  )
                           ; j2++) {
                    }
                    String x2 = chara(inPattern.substring(i, j2), buf, descript(dStr, buf));
                    if (x2 != null) {
                        string.append(x2);
                    }
                    i=j2-1;
                    break;
                default:
                    string.append(inPattern.charAt(i));
            }
        }
        return string.toString();
    }

    /**
     * Takes up to pos leading non-digit characters from data, stopping at a digit. C takes from
     * their front or pads a space, A takes from their end and inserts at the front of the result,
     * and S takes all that remain; leftovers go back onto data. E.g. "CC" with "abc1" gives "ab"
     * and leaves "c1".
     */
    public String chara(String inPattern, StringBuffer data, int pos) {
        int              i;
        if (inPattern.length() == 0) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        for (i=0; data.length() > 0 && i < pos; i++) {
            char ch = data.charAt(0);
            if (ch >= '0' && ch <= '9') {
                break;
            }
            buf.append(ch);
            deleteCharAt(data, 0);
        }
        StringBuffer string = new StringBuffer();
        for (i=0; i<inPattern.length(); i++) {
            int len = buf.length();
            switch (inPattern.charAt(i)) {
                case 'A':
                    if (len == 0) {
                        string.insert(0, ' ');
                    } else {
                        string.insert(0, buf.charAt(len-1));
                        deleteCharAt(buf, len-1);
                    }
                    break;
                case 'C':
                    if (len == 0) {
                        string.append(' ');
                    } else {
                        string.append(buf.charAt(0));
                        deleteCharAt(buf, 0);
                    }
                    break;
                case 'S':
                    if (len != 0) {
                        string.append(buf.toString());
                        delete(buf, 0, len);
                    }
                    break;
                default:
                    string.append(inPattern.charAt(i));
                    break;
            }
         }
         if (buf.length() > 0) {
             data.insert(0, buf.toString());
         }
         return string.toString();
    }

    /**
     * Takes up to len characters: digits are kept, a comma after a digit is skipped but counted,
     * and anything else stops. The pattern is filled right to left from the lowest digit: 9 pads
     * 0, Z a space, # nothing, and a comma shows only while digits remain. E.g. "ZZ,ZZ9" with
     * "00123" gives "   123". Digits beyond the pattern are dropped.
     */
    public String numeric(String inPattern, StringBuffer data, int len) {
        int    i;
        int    j;

        if (inPattern.length() == 0) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        for (i=0, j=0; data.length() > 0 && j < len; i++) {
            if (data.charAt(0) == ',' && buf.length() > 0) {
                deleteCharAt(data, 0);
                j++;
                continue;
            }
            if (data.charAt(0) < '0' || data.charAt(0) > '9') {
                break;
            }
            buf.append(data.charAt(0));
            deleteCharAt(data, 0);
            j++;
        }
        //  先頭のゼロを削除
        for (i=0,j=0; buf.length()>1 && buf.charAt(0) == '0'; i++) {
            deleteCharAt(buf, 0);
        }
        StringBuffer string = new StringBuffer();
        for (i=inPattern.length()-1; i>=0; i--) {
            len = buf.length();
            switch (inPattern.charAt(i)) {
                case '9':
                    if (len == 0) {
                        string.insert(0,'0');
                    } else {
                        string.insert(0, buf.charAt(len-1));
                        deleteCharAt(buf, len-1);
                    }
                    break;
                case ',':
                    if (len == 0) {
                        // With no digits left, a comma takes the padding of the position before
                        // it, and a comma at the pattern start yields nothing.
                        if (i == 0) {
                            break;
                        }
                        if (inPattern.charAt(i-1) == '9') {
                            string.insert(0, '0');
                        }
                        else if (inPattern.charAt(i-1) == 'Z') {
                            string.insert(0, ' ');
                        }
                    } else {
                        string.insert(0, ',');
                    }
                    break;
                case 'Z':
                    if (len == 0) {
                        string.insert(0, ' ');
                    } else {
                        string.insert(0, buf.charAt(len-1));
                        deleteCharAt(buf, len-1);
                    }
                    break;
                case '#':
                    if (len != 0) {
                        string.insert(0, buf.charAt(len-1));
                        deleteCharAt(buf, len-1);
                    }
                    break;
                default:
                    string.insert(0, inPattern.charAt(i));
                    break;
            }
        }
        return string.toString();
    }

    private String p_Data;
}
