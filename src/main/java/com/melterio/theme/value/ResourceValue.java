package com.melterio.theme.value;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import com.melterio.theme.parser.ResourceParser;

/**
 * This is the base for typed theme values. The type codes DIM to ICON choose the subclass that
 * loadValue creates.
 */
public abstract class ResourceValue {
	private String tag; // 表示resource xml中的控件名称，如 Resources/Image
	public final static int DIM = 1;
	public final static int IMAGE = 2;
	public final static int VECTOR3 = 3;
	public final static int ROTATE = 4;
	public final static int BOOLEAN = 5;
	public final static int INCLUDE = 6;
	public final static int ICON = 7;
	public int type;
	public ResourceParser owner;

	/**
	 * Loads the next appropriate resource from an XML file into a map
	 * 
	 * @param tag
	 *            The XML resource tag name
	 * @param p
	 *            The XML pull parser
	 * @param map
	 *            The map used to store the resource object
	 */
	public static void loadValue(ResourceParser owner, String tag,
			XmlPullParser p, Map map, boolean permanent, int type) {
		// Read the resource's id
		String id = (p != null && map != null) ? p.getAttributeValue(null, "id")
				: null;
		// Elements without an id, or calls with a null parser or map, are skipped and store
		// nothing.
		if (id == null)
			return;

		// Read the corresponding value
		ResourceValue value = (ResourceValue) map.get(id);
		// An existing entry with the same id is reused and re-parsed, and it keeps its original
		// class even if the new tag's type differs.
		if (value == null) {
			if (type == DIM) {
				value = new DimensionResource(owner);
				map.put(id, value);
			} else if (type == IMAGE) {
				value = new ImageResource(owner);
				map.put(id, value);
			}else if (type == INCLUDE) {
				value = new IncludeResource(owner);
				map.put(id, value);
			}
			else if (type == VECTOR3) {
				value = new Vector3Resource(owner);
				map.put(id, value);
			}
			else if (type == ROTATE) {
				value = new RotateResource(owner);
				map.put(id, value);
			}else if (type ==BOOLEAN) {
				value = new BooleanResource(owner);
				map.put(id, value);
			}else if (type== ICON) {
				value = new IconEntry(owner);
				map.put(id, value);
			}
		}

		// Unknown type codes create nothing, so nothing is stored or parsed.
		if (value != null) {
			// The tag is set before parse so that parse can already see it.
			value.tag = tag;
			value.parse(p);
		}

	}

	public abstract void parse(XmlPullParser p); // 根据p，把自己的成员给初始化。

	public ResourceValue(ResourceParser owner) {
		this.owner = owner;
		this.tag = null;
		this.type = 0;
	}

	public void setType(int t) {
		this.type = t;
	}

	public ResourceParser getOwner() {
		return this.owner;
	}

}
