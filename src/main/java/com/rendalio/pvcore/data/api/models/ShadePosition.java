/*
 * Holds up to two shade positions, each paired with a kind code, and carries them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same four ints
 * in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.rendalio.pvcore.data.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ShadePosition implements Parcelable {

    public static final int KIND_PRIMARY = 1;  // 0x00 - 0xFFFF (0 - 65535)
    public static final int KIND_SECONDARY = 2;  // 0x00 - 0xFFFF (0 - 65535)
    public static final int KIND_VANE = 3;

    /**
     * A new instance starts with both positions at 0 and the first slot tagged KIND_PRIMARY, while
     * posKind2 is 0, which matches none of the KIND_ constants.
     */
    private int position1 = 0;
    private int position2 = 0;
    private int posKind1 = KIND_PRIMARY;
    private int posKind2 = 0;
    public static final int POSITION_MAX_OPEN = 65535;

    public ShadePosition() {

    }

    // The position is scaled to the full range whatever the kind
    public static int getPositionForPercentOpen(float percentOpen, int kind) {
        // The cast truncates the scaled fraction: 0.5 gives 32767.5, stored as 32767, and 1.0
        // gives POSITION_MAX_OPEN.
        return (int) (percentOpen * POSITION_MAX_OPEN);
    }

    public int getPosition1() {
        return position1;
    }

    public void setPosition1(int position1) {
        this.position1 = position1;
    }

    public int getPosKind1() {
        return posKind1;
    }

    public void setPosKind1(int posKind1) {
        this.posKind1 = posKind1;
    }

    public int getPosition2() {
        return position2;
    }

    public void setPosition2(int position2) {
        this.position2 = position2;
    }

    public int getPosKind2() {
        return posKind2;
    }

    public void setPosKind2(int posKind2) {
        this.posKind2 = posKind2;
    }

    /**
     * Builds the positions body the hub expects: both kinds and positions when a second kind is set,
     * otherwise only the first.
     */
    public UpdateShadePosition createUpdateShadePosition() {
        if (getPosKind2() != 0) {
            UpdateShadePositionDual dual = new UpdateShadePositionDual();
            dual.posKind1 = getPosKind1();
            dual.position1 = getPosition1();
            dual.posKind2 = getPosKind2();
            dual.position2 = getPosition2();
            return dual;
        } else {
            UpdateShadePositionSingle single = new UpdateShadePositionSingle();
            single.posKind1 = getPosKind1();
            single.position1 = getPosition1();
            return single;
        }
    }

    public static abstract class UpdateShadePosition {
    }

    public static class UpdateShadePositionSingle extends UpdateShadePosition {
        public int posKind1;
        public int position1;
    }

    public static class UpdateShadePositionDual extends UpdateShadePosition {
        public int posKind1;
        public int position1;
        public int posKind2;
        public int position2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShadePosition that = (ShadePosition) o;
        return position1 == that.position1 &&
                position2 == that.position2 &&
                posKind1 == that.posKind1 &&
                posKind2 == that.posKind2;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position1, position2, posKind1, posKind2);
    }

    @Override
    public String toString() {
        return "pos1Kind( " + posKind1 + " ) pos1Position( " + position1 + " ) pos2Kind( " + posKind2 + " ) pos2Position( " + position2 + " )";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in ShadePosition(Parcel); swapping two lines would
        // silently exchange fields on the receiving side.
        dest.writeInt(this.getPosition1());
        dest.writeInt(this.getPosKind1());
        dest.writeInt(this.getPosition2());
        dest.writeInt(this.getPosKind2());
    }

    public ShadePosition(Parcel source) {
        setPosition1(source.readInt());
        setPosKind1(source.readInt());
        setPosition2(source.readInt());
        setPosKind2(source.readInt());
    }


    public static final Parcelable.Creator<ShadePosition> CREATOR
            = new Parcelable.Creator<ShadePosition>() {
        public ShadePosition createFromParcel(Parcel in) {
            return new ShadePosition(in);
        }

        public ShadePosition[] newArray(int size) {
            return new ShadePosition[size];
        }
    };

}
