// Stand-in for the StartApp SDK's ad base class.
package com.startapp.android.publish;

public class Ad {
}
