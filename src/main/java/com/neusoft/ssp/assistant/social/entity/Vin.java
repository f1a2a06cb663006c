/*
 * Bean extending BaseBean with an Integer id and an MD5 string.
 */
package com.neusoft.ssp.assistant.social.entity;

public class Vin extends BaseBean{
  /**
   * Integer rather than int, so an unset id is null, not 0.
   */
  private Integer vinId;

  private String vinMd5;

  public Integer getVinId() {
    return vinId;
  }

  public void setVinId(Integer vinId) {
    this.vinId = vinId;
  }

  public String getVinMd5() {
    return vinMd5;
  }

  public void setVinMd5(String vinMd5) {
    // Trims the value and keeps null as null.
    this.vinMd5 = vinMd5 == null ? null : vinMd5.trim();
  }

  @Override
  public String toString() {
    return "Vin{" +
            "vinId=" + vinId +
            ", vinMd5='" + vinMd5 + '\'' +
            '}';
  }
}
