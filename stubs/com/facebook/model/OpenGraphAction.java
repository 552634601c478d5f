// Stand-in for the Facebook SDK 3.x OpenGraphAction: a GraphObject to post as an Open Graph action.
package com.facebook.model;

public interface OpenGraphAction extends GraphObject {
    default void setExplicitlyShared(boolean explicitlyShared) {
        setProperty("explicitly_shared", explicitlyShared);
    }

    final class Factory {
        public static OpenGraphAction createForPost(String type) {
            OpenGraphAction action = new GraphObject.Impl();
            action.setProperty("type", type);
            return action;
        }
    }
}
