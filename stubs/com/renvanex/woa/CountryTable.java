// Stand-in for the sign-in SDK's country table (com.renvanex.woa.CountryTable): dialing codes by
// country. Columns: Chinese name, dialing code, English name, ISO code, hot level (1 most used).
package com.renvanex.woa;

public class CountryTable
{
  public static final String[][] COUNTRIES = {
    { "中国", "86", "China", "CN", "1" },
    { "香港", "852", "Hong Kong", "HK", "1" },
    { "澳门", "853", "Macau", "MO", "1" },
    { "台湾", "886", "Taiwan", "TW", "1" },
    { "美国", "1", "United States", "US", "2" },
    { "加拿大", "1", "Canada", "CA", "2" },
    { "日本", "81", "Japan", "JP", "2" },
    { "韩国", "82", "South Korea", "KR", "2" },
    { "新加坡", "65", "Singapore", "SG", "2" },
    { "马来西亚", "60", "Malaysia", "MY", "2" },
    { "英国", "44", "United Kingdom", "GB", "3" },
    { "澳大利亚", "61", "Australia", "AU", "3" },
  };

  /** Dialing code of the country with the given ISO code, or "" when the table lacks it. */
  static String codeOfIso(String iso)
  {
    if (iso != null) {
      for (String[] row : COUNTRIES) {
        if (row[3].equalsIgnoreCase(iso))
          return row[1];
      }
    }
    return "";
  }
}
