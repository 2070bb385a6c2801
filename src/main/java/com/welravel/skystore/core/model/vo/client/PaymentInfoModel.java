/*
 * Carries a card's last four digits and expiry date as two strings across Android Parcels. The
 * Parcel constructor reads the strings in the order writeToParcel writes them, so the two methods
 * must change together.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentInfoModel implements Parcelable {

  private String lastFourDigits;
  private String expiryDate;

  /**
   * Leaves both fields null, and nothing in this class sets them later, so both getters of such an
   * instance return null.
   */
  protected PaymentInfoModel() {
  }

  protected PaymentInfoModel(Parcel in) {
    lastFourDigits = in.readString();
    expiryDate = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getExpiryDate() {
    return expiryDate;
  }

  public String getLastFourDigits() {
    return lastFourDigits;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(lastFourDigits);
    dest.writeString(expiryDate);
  }

  public static final Creator<PaymentInfoModel> CREATOR = new Creator<PaymentInfoModel>() {
    @Override
    public PaymentInfoModel createFromParcel(Parcel in) {
      return new PaymentInfoModel(in);
    }

    @Override
    public PaymentInfoModel[] newArray(int size) {
      return new PaymentInfoModel[size];
    }
  };
}
