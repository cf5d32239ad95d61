/*
 * Keeps one position that pairs a kind-1 value in position1 with a kind-3 value in position2, and
 * merges each incoming position into that pair. getBlindPosition and getVanePosition split the
 * pair back into single-kind positions.
 */
package com.rendalio.powerview.v2.common.shadecontrols;

import com.rendalio.powerview.data.api.models.ShadePosition;

/**
 * Base class for shade types that use tilt-anywhere. Use setPosition to set both the shade and
 * the tilt positions.
 */
public abstract class BaseTiltAnywhereFragment extends BaseControllerFragment {

   @Override
   public void setPosition(ShadePosition position) {
      // getPosition returns the stored object, so the writes below change it in place; a kind-1
      // value goes to position1 and a kind-3 value to position2, whichever slot it arrives in. For
      // example kind1 = 3 with position1 = 200 sets position2 to 200 and leaves position1
      // unchanged.
      ShadePosition combined = getPosition();
      if (position != null) {
         if (position.getPosKind1() == 1) {
            combined.setPosition1(position.getPosition1());
         } else if (position.getPosKind2() == 1) {
            combined.setPosition1(position.getPosition2());
         }

         if (position.getPosKind1() == 3) {
            combined.setPosition2(position.getPosition1());
         } else if (position.getPosKind2() == 3) {
            combined.setPosition2(position.getPosition2());
         }
      }
      // A null argument simply re-applies the current pair.
      super.setPosition(combined);
   }

   @Override
   public ShadePosition getDefaultPosition() {
      ShadePosition defaultPosition = new ShadePosition();
      defaultPosition.setPosition1(0);
      defaultPosition.setPosKind1(1);
      defaultPosition.setPosition2(0);
      defaultPosition.setPosKind2(3);
      return defaultPosition;
   }

   /** Returns the ShadePosition associated with the blinds */
   public ShadePosition getBlindPosition() {
      ShadePosition position = getPosition();
      ShadePosition blindPosition = new ShadePosition();
      blindPosition.setPosKind1(1);
      blindPosition.setPosition1(position.getPosition1());
      return blindPosition;
   }

   /** Returns the ShadePosition associated with the tilt angle */
   public ShadePosition getVanePosition() {
      ShadePosition position = getPosition();
      ShadePosition vanePosition = new ShadePosition();
      vanePosition.setPosKind1(3);
      vanePosition.setPosition1(position.getPosition2());
      return vanePosition;
   }

}
