/*
 * Recreates ExposureEvent objects from parcels and sizes arrays for them. The untyped Creator
 * methods delegate to typed helpers.
 */
package com.lansanex.consumer.guard.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ExposureEventCreator implements Parcelable.Creator {
	public ExposureEvent fromParcel(Parcel parcel) {
		return new ExposureEvent(parcel);
	}

	public ExposureEvent[] createArray(int paramInt) {
		return new ExposureEvent[paramInt];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int paramInt) {
		return createArray(paramInt);
	}
}
