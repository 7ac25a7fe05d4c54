// Stand-in for the sign-in SDK's string helpers (com.renvanex.woa.StringUtil), with the input checks
// the stand-in's tasks make on account names, passwords, phone numbers and ID card numbers.
package com.renvanex.woa;

public class StringUtil
{
  public static boolean isBlank(String s)
  {
    return s == null || s.trim().length() == 0;
  }

  /** The parts one after another; null parts and a null array give nothing. */
  public static String join(String[] parts)
  {
    StringBuilder sb = new StringBuilder();
    if (parts != null) {
      for (String p : parts) {
        if (p != null)
          sb.append(p);
      }
    }
    return sb.toString();
  }

  /** 4 to 20 letters, digits, '_', '.' or '@'. */
  static boolean isValidName(String name)
  {
    return name != null && name.matches("[A-Za-z0-9_.@]{4,20}");
  }

  /** 6 to 20 characters, no blanks. */
  static boolean isValidPassword(String pwd)
  {
    return pwd != null && pwd.matches("\\S{6,20}");
  }

  /** 5 to 15 digits. */
  static boolean isMobile(String num)
  {
    return num != null && num.matches("[0-9]{5,15}");
  }

  /** 18-character resident ID number whose last character is the ISO 7064 MOD 11-2 check of the first 17 digits. */
  static boolean isIdCard(String id)
  {
    if (id == null || !id.matches("[0-9]{17}[0-9Xx]"))
      return false;
    int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    int sum = 0;
    for (int i = 0; i < 17; i++) {
      sum += (id.charAt(i) - '0') * weights[i];
    }
    return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
  }
}
