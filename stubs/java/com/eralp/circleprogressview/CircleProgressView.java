// Stand-in for the CircleProgressView library class (com.eralp.circleprogressview), which no Maven
// Central artifact serves: the SDK uses it only as a field type.
package com.eralp.circleprogressview;

import android.content.Context;
import android.view.View;

/**
 * Unlike the library view, this one draws nothing and has no progress methods.
 */
public class CircleProgressView extends View {

    public CircleProgressView(Context context) {
        super(context);
    }
}
