package com.rendalio.pvcore.v2.common.shadecontrols;

import com.rendalio.pvcore.data.api.models.ShadePosition;

public abstract class BaseTiltAnywhereFragment extends BaseControllerFragment {

	/**
	 * New positions are sent as a ShadePosition object, these contain one or two possible positions.
	 * We always expect one position to contain the blind position, and the other position to contain
	 * the vane. If the position is null, the current position is kept. If one of these positions isn't
	 * defined in the new shadePosition, the current value is kept, otherwise it is set to whatever is in the
	 * new shadePosition.
	 */
	@Override
	public void setPosition(ShadePosition shadePosition) {
		ShadePosition position = getPosition();

		if (shadePosition == null) {
			super.setPosition(position);
			return;
		}

		if (shadePosition.getPosKind1() == 1) {
			position.setPosition1(shadePosition.getPosition1());
		} else if (shadePosition.getPosKind2() == 1) {
			position.setPosition1(shadePosition.getPosition2());
		}

		if (shadePosition.getPosKind1() == 3) {
			position.setPosition2(shadePosition.getPosition1());
		} else if (shadePosition.getPosKind2() == 3) {
			position.setPosition2(shadePosition.getPosition2());
		}

		super.setPosition(position);
	}

	@Override
	public ShadePosition getDefaultPosition() {
		ShadePosition pos = new ShadePosition();
		pos.setPosition1(0);
		pos.setPosKind1(1);
		pos.setPosition2(0);
		pos.setPosKind2(3);
		return pos;
	}

	public ShadePosition getBlindPosition() {
		ShadePosition pos = getPosition();
		ShadePosition blindPos = new ShadePosition();
		blindPos.setPosKind1(1);
		blindPos.setPosition1(pos.getPosition1());
		return blindPos;
	}

	public ShadePosition getVanePosition() {
		ShadePosition pos = getPosition();
		ShadePosition vanePos = new ShadePosition();
		vanePos.setPosKind1(3);
		vanePos.setPosition1(pos.getPosition2());
		return vanePos;
	}

}
