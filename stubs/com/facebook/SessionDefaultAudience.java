// Stand-in for the Facebook SDK 3.x SessionDefaultAudience: who sees what the app posts.
package com.facebook;

public enum SessionDefaultAudience { FRIENDS }
