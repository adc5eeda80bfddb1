/*
 * Reads three comma-separated angles from a RotateValue element and keeps them both in degrees and
 * in radians.
 */
package com.melterio.theme.value;

import com.melterio.math.Vector3;
import com.melterio.theme.parser.ResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class RotateResource extends ResourceValue {

	public Vector3 degrees;

	public RotateResource(ResourceParser owner) {
		super(owner);
		setType(ResourceValue.ROTATE);
		degrees = new Vector3();
		radians = new Vector3();
	}

	@Override
	public void parse(XmlPullParser p) {

		String v = p.getAttributeValue(null, "value");
		String[] vs = v.split(",");
		radians.x = degrees.x = parseAngle(vs[0]);
		radians.y = degrees.y = parseAngle(vs[1]);
		radians.z = degrees.z = parseAngle(vs[2]);
		// The unit left by the last component decides the conversion for all three. With
		// "0rad,0rad,1.57rad", radians stay as given and degrees become about 90; an "ang" suffix
		// converts the other way.
		if (unit == DimensionResource.DP) {
			degrees.scaleSelf(180f / (float) Math.PI);
		} else {

			radians.scaleSelf((float) (Math.PI / 180f));
		}
	}

	public int unit = DimensionResource.PX;

	/**
	 * "ang" sets the PX code and "rad" the DP code, used here as angle units. Any other suffix
	 * gives 0 and leaves the unit as it was.
	 */
	public float parseAngle(String v) {
		float rtV = 0;
		if (v.endsWith("ang")) {
			unit = DimensionResource.PX;
			rtV = Float.valueOf(v.replaceAll("ang", ""));
		} else if (v.endsWith("rad")) {
			unit = DimensionResource.DP;
			rtV = Float.valueOf(v.replaceAll("rad", ""));
		}

		return rtV;
	}

	private Vector3 radians;

	public Vector3 getRadians() {
		return radians;
	}

}
