// Stand-in for the Facebook SDK 3.x GraphObject: a map of Graph API properties.
package com.facebook.model;

import java.util.HashMap;

public interface GraphObject {
    Object getProperty(String name);

    void setProperty(String name, Object value);

    class Impl extends HashMap<String, Object> implements OpenGraphAction {
        public Object getProperty(String name) {
            return get(name);
        }

        public void setProperty(String name, Object value) {
            put(name, value);
        }
    }
}
