// Stand-in for the Facebook SDK 3.x SessionState: the states a stand-in Session goes through.
package com.facebook;

public enum SessionState { OPENED, OPENED_TOKEN_UPDATED, CLOSED }
