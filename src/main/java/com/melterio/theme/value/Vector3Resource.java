/*
 * Reads three comma-separated lengths from a Number3DValue element into one vector, scaled to
 * pixels when given in dp.
 */
package com.melterio.theme.value;

import com.melterio.math.Vector3;
import com.melterio.theme.parser.ResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class Vector3Resource extends ResourceValue {


	public Vector3Resource(ResourceParser owner) {
		super(owner);
		setType(ResourceValue.VECTOR3);
		vector33=new Vector3();
	}

	public Vector3 vector33;
	@Override
	public void parse(XmlPullParser p) {
		String v=p.getAttributeValue(null, "value");
		String[] vs=v.split(",");
		vector33.x=parseUnitValue(vs[0]);
		vector33.y=parseUnitValue(vs[1]);
		vector33.z=parseUnitValue(vs[2]);
		// The unit left by the last component decides for the whole vector, so "1px,2px,3dp" at
		// density 2 becomes (2,4,6).
		if(unit==DimensionResource.DP){
			vector33.scaleSelf(getOwner().getTheme().getManager().getContext().getResources().getDisplayMetrics().density);
		}
		
	}
	
	public int unit=DimensionResource.PX;
	
	/**
	 * A component without px or dp reads as 0 and leaves the unit unchanged.
	 */
	public float parseUnitValue(String v){
		float rtV=0;
		if (v.endsWith("px")) {
			unit=DimensionResource.PX;
			rtV=Float.valueOf(v.replaceAll("px", ""));
		}else if(v.endsWith("dp")){//dp单位
			unit=DimensionResource.DP;
			rtV=Float.valueOf(v.replaceAll("dp", ""));
		}
		
		return rtV;
	}

	public Vector3 getVector() {
		return vector33;
	}

}
