package dormevel;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;

public class License
{
  private static int[] signature = { 12, 45, 64, 23, 22, 31, 45, 21 };
  private static int IN_COOKIE = 853973;
  private static int OUT_COOKIE = 115572;
  int cookie;
  private boolean goodcookie = false;
  private String key;

  public License(int c)
  {
    this.setCookie(c);
  }

  public License(String k, int c)
  {
    this(c);
    key = k;
  }

  public void setCookie(int c)
  {
    cookie = c;
    goodcookie = (cookie == IN_COOKIE);
  }

  public int getCookie()
  {
    return cookie;
  }


  public void setKeyFromDateAndString(String date, String text)
  {
    if (goodcookie)
      key = this.makeKey(stringToDate(date),text);
    return;
  }

  public void setKeyFromDateAndString(java.util.Date date, String text)
  {
    if (goodcookie)
      key = this.makeKey(date, text);
    return;
  }

  public String getKey() 
  {
    if (goodcookie)
      return key;
    else
      return "";
  }

  public boolean keyIsValid()
  {

 try {

        // first we must have a key!
        if (key == null) return false;

        // key should be at least 10 characters long
        int len = key.length();
        if (len < 10)
                return false;

        // next 2 characters should specify length of text string
        int len2 = 0;
        try {
                len2 = Integer.parseInt(key.substring(8,10));
        } catch (NumberFormatException e) {
                        return false;
        }

        // substring of appropriate length should start at position 10
        if (len < (len2+10)) {
                return false;
        }

        String s = key.substring(0,len2+10);
        s = s + this.encode(s);

        this.setCookie(OUT_COOKIE);

        // the key should match the string + encoded string
        if (key.equals(s)) {
                return true;
        } else {
                return false;
        }

} catch (Exception e) {
  e.printStackTrace();
  return false;
}

  }

  public boolean keyIsEval()
  {

 try {

        // first we must have a key!
        if (key == null) return false;

        // key should be at least 10 characters long
        int len = key.length();
        if (len < 10)
                return false;

        // next 2 characters should specify length of text string
        int len2 = 0;
        try {
                len2 = Integer.parseInt(key.substring(8,10));
        } catch (NumberFormatException e) {
                        return false;
        }

        // substring of appropriate length should start at position 10
        if (len < (len2+10)) {
                return false;
        }

        String s = key.substring(10,10+len2);

        this.setCookie(OUT_COOKIE);

        // the text string should mark an evaluation key
        if (s.equals("DSEval")) {
                return true;
        } else {
                return false;
        }


} catch (Exception e) {
  e.printStackTrace();
  return false;
}

  }

  public boolean keyIsCurrent()
  {

        try {

	        // key stays valid through its expiry date
   	        if (key == null) return false;

 	        Date d = stringToDate(key);
                d.setDate(1 + d.getDate());
 	        java.util.Date thisday = new java.util.Date();
        	this.setCookie(OUT_COOKIE);
	        return thisday.before(d);
	} catch (Exception e) {
		return false;
        }

  }
  

  public int[] getSignature()
  {
    return (goodcookie ? this.signature : null);
  }

  public void loadKeyFromURL(URL keyUrl)
  {
    try {
        key="";
        InputStream in = keyUrl.openStream();
        byte[] b = new byte[1000];
        int length = in.read(b);
        if (length < 0)
                return;
        for (int i=0; i<length;i++) {
            if ((b[i] == '\n') || (b[i] == '\r'))
                length = i;
        }

        char[] c = new char[length];
        for (int i=0; i<length; i++) 
                c[i] = (char) b[i];

       String s = new String(c);
       key = s;

  } catch (Exception e) {
        e.printStackTrace();
        key = null;
  }
    return;
  }

  //
  // YYYYMMDD to Date class
  private static Date stringToDate(String s)
  {
    int y,m,d;
    y = Integer.parseInt(s.substring(0,4))-1900;
    m = Integer.parseInt(s.substring(4,6))-1;
    d = Integer.parseInt(s.substring(6,8));

    // on Mac OS the day is shifted back by one
     if (System.getProperty("os.name").equals("Mac OS") ) d = d - 1;

    return new Date(y,m,d);
  }

  //
  // Simple, but not theoretically optimal,
  // encryption algorithm for license keys.
  // A key whose text portion is of length
  // n will be scrambled into approx n/2 
  // characters using the signature.
  private String encode(String s)
  {

    char[] c = s.toCharArray();
    int enlength = c.length/2 + c.length%2;
    char[] ch = new char[enlength];

    for (int i=0; i<enlength; i++) {
      ch[i] = c[i];
      if ((i+enlength) < (c.length)) {
        ch[i] = (char) (ch[i] + c[c.length-1-i]);
      }
    }
    
    for (int i=0; i<ch.length; i++)
      ch[i] += this.signature[i % this.signature.length];

    // Sum encrypted text in groups of three characters
    int step = 3;
    int remainder = ch.length % step;
    int quotient = (int) (ch.length / step) + (remainder == 0 ? 0 : 1);
    int[] sum = new int[quotient];
    for (int i=0; i<quotient; i++) {
      sum[i] = 0;
      for (int j=0; j<step; j++) {
        if ( (i*step + j) < ch.length) {
          sum[i] += ch[i*step+j];
        }
      }
    }

    // Convert int to string
    String scrambled = "";
    String tempStr;
    for (int i = 0; i < quotient; i++) {
      tempStr = toHexString(sum[i]);
      scrambled = scrambled + tempStr;
    }

    return scrambled;
  }

  //
  // Return string of n characters, the first of which
  // are zeroes, which represents the value of the int i.
  private String intString(int i,int n)
  {
    boolean neg = (i < 0 ? true : false);
    if (neg)
      i = -i;
    String tempStr = Integer.toString(i);
    int shift = n-tempStr.length();
    int j;
    if (neg) shift--;
    for (j=0; j<shift;j++)
      tempStr = "0" + tempStr;
    if (neg)
      tempStr = "-" + tempStr;
    return tempStr;
  }

  //
  // Return YYYYMMDD string of Date d
  private String dateString(Date d)
  {
    int year = d.getYear() + 1900;
    int month = d.getMonth() + 1;
    int day = d.getDate();
    String thestring = intString(year,4) + intString(month,2) + intString(day,2);
    return thestring;
  }

  //
  // Construct a valid key for date d and text t
  private String makeKey(Date d, String t)
  {
    String s = dateString(d);
    String r;
    if (t.length() > 99) {
      t = t.substring(0,99);
    }
    s = s + intString(t.length(),2);
    s = s + t;
    r = this.encode(s);
    s = s + r;
    return s;
  }

  //
  // Convert int i to hex string.
  private static String toHexString(int i)
  {
    String d[] = {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};

    String x = "";
    int dn = 1;
    int placevalue = 16;
    if (i==0)
      return "0";
    
    while (i>0) {
      x = d[(i%placevalue)/dn] + x;
      i = i - (i%placevalue);
      dn = placevalue;
      placevalue*=16;
    }

    return x;
  }



}
