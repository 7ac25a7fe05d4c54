/*
 * Mutable holder for one country's code, two names, brief text and hot level, each defaulting to
 * an empty string until set. getCountryCodes in OpenAPI builds one per country table row.
 */
package com.renvanex.woa.android;

public class Country
{
  private String code = "";
  private String cnName = "";
  private String brief = "";
  private String enName = "";
  private String hotLevel = "";

  /**
   * Parameters come in the order code, cnName, enName, brief, hotLevel, which differs from the
   * field order, so callers must match this order.
   */
  public Country(String code, String cnName, String enName, String brief, String hotLevel) {
    this.code = code;
    this.cnName = cnName;
    this.brief = brief;
    this.enName = enName;
    this.hotLevel = hotLevel;
  }

  public String getBrief() {
    return this.brief;
  }

  public String getCnName() {
    return this.cnName;
  }

  public String getCode() {
    return this.code;
  }

  public String getEnName() {
    return this.enName;
  }

  public String getHotLevel() {
    return this.hotLevel;
  }

  public void setBrief(String brief)
  {
    this.brief = brief;
  }

  public void setCnName(String cnName)
  {
    this.cnName = cnName;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public void setEnName(String enName)
  {
    this.enName = enName;
  }

  public void setHotLevel(String hotLevel)
  {
    this.hotLevel = hotLevel;
  }
}
