package com.melterio.util.data;

import java.util.HashMap;

/**
 * Int values by name (a shader's attribute locations).
 */
public class ValueMap extends HashMap<String, Integer> {
}
